/*
 * Drives the recommend home screen by chaining network calls. A special-course request runs first,
 * then the recommend data, then the menus, and only then does the view receive the combined bean.
 * A later knowledge request triggers the building of the ordered section list. Three free-course
 * paging fields are seeded when the recommend data loads and are advanced or wrapped by each
 * nextfreeCourse page. Weekly-recommendation taps are routed to screens by a type code, and two
 * routes first ask the server which screen applies.
 */
package com.ixvetor.jstudy.fragment.recommend

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.Banner
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.DiscountBean
import com.ixvetor.jstudy.bean.ExerciseBean
import com.ixvetor.jstudy.bean.GalleryBean
import com.ixvetor.jstudy.bean.HotCourseBean
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.bean.RecomTeacherBean
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.menu.MenuResponse
import com.ixvetor.jstudy.bean.recommend.FreeCourseBean
import com.ixvetor.jstudy.bean.recommend.HomeSeq
import com.ixvetor.jstudy.bean.recommend.NeastCourseBean
import com.ixvetor.jstudy.bean.recommend.PowerLiftBean
import com.ixvetor.jstudy.bean.recommend.RecommendBean
import com.ixvetor.jstudy.bean.recommend.SpecLearnBean
import com.ixvetor.jstudy.bean.recommend.SuperKnowlegeBean
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom
import com.ixvetor.jstudy.bean.recommend.WeeklyRecommendBean
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.CourseModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.SystemModle
import com.ixvetor.jstudy.modle.TryExamModle
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

class RecommendPresenter : BasePresenter<RecommendContract.View>(), RecommendContract.Presenter {
    /**
     * Offset for the next free-course page request; seeded from the first recommend response,
     * advanced by each page's currCount, and reset to 0 when paging wraps.
     */
    private var mFreeCourseStartNum = 0
    /**
     * Compared with the start offset in nextfreeCourse to detect the end of the list; after a wrap
     * it is set to the page size.
     */
    private var mFreeCourseTotalCount = 0
    /**
     * Page size for nextfreeCourse, taken from the size of the first free-course list; a null list
     * gives 1, an empty list gives 0.
     */
    private var mFreeCoursePageSize = 1

    private val mRecommendModle = RecomentModle()
    private var mCourseModle = CourseModle()
    private val mSpcourseModle = TryExamModle()
    private val mSystemModle = SystemModle()

    /**
     * This method only shows the loading state; in this class hideLoading runs later, in
     * getKnowlegeSuperData's success path. The special-course request is always followed by the
     * recommend request, whether it succeeds or fails.
     */
    override fun getRecommendData(showLoading: Boolean) {
        if(showLoading) {
            view?.showLoading()
        }
        // Asks for the first four special courses: start 0, count 4.
        addSubscrib(mSpcourseModle.getSpCourseListData(0,4, object : SubscribCallback<ListResponse<SpCourse>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<SpCourse>>, data: ListResponse<SpCourse>?) {
                view?.initSpCourseData(data?.list)
                // Chaining here means the recommend request is sent only after the special-course
                // response has arrived. On failure initSpCourseData is skipped, but loading still
                // continues.
                getOtherRecomendData()
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getOtherRecomendData()
            }

        }))
    }

    /**
     * Loads the main recommend bean and passes it to getToolsMenus, which attaches the menus
     * before the view sees it. It also posts downMenu on the "home_down_menus" event channel and
     * seeds the free-course paging.
     */
    private fun getOtherRecomendData(){
        addSubscrib(mRecommendModle.getRecommendData(object :SubscribCallback<RecommendBean>(){
            override fun onSuccess(response: BaseResponse<RecommendBean>, data: RecommendBean?) {
                getToolsMenus(data)
                LiveEventBus.get().with("home_down_menus").post(data?.downMenu)
                // Example: a first response with 6 free courses gives start 6, page size 6 and
                // total 12. A null list gives start 0, page size 1 and total 1.
                this@RecommendPresenter.mFreeCourseStartNum = data?.freeCourse?.size ?: 0
                this@RecommendPresenter.mFreeCoursePageSize = data?.freeCourse?.size ?: 1
                this@RecommendPresenter.mFreeCourseTotalCount = this@RecommendPresenter.mFreeCourseStartNum + this@RecommendPresenter.mFreeCoursePageSize
            }

            // On failure no menu request is made, and initData is never called.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError()
            }
        }))
    }

    /**
     *获取首页菜单
     */
    private fun getToolsMenus(bean: RecommendBean?){
        // Second step of the load: it writes the index menus into the bean's indexMenu and then
        // calls initData. A null bean reaches the view as null. If the menu call fails, the view
        // gets showError and not the already-loaded recommend data.
        addSubscrib(mRecommendModle.getAllMenus(object : SubscribCallback<MenuResponse>(){

            override fun onSuccess(response: BaseResponse<MenuResponse>, data: MenuResponse?) {
               bean?.indexMenu = data?.index
                view?.initData(bean)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError()
            }

        }))
    }

    /**
     * Dispatches on the type string; any type not listed does nothing. Types 2 to 5 navigate only
     * when their id field is non-empty. Types 6 and 7 first make a server request and pick the
     * screen from its result.
     */
    override fun weeklyRecommendDetail(context: Context, data: WeeklyRecom) {
        when(data.type){
            "1" ->{
                val intent = Intent(context, WeeRecDetailActivity::class.java)
                intent.putExtra("url", data.link)
                intent.putExtra("title", data.title)
                intent.putExtra("cover", data.image)
                intent.putExtra("id", data.id)
                context.startActivity(intent)
            }
            "2"->{
                if(!TextUtils.isEmpty(data.lessonId)){
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
            }
            "3"->{
                if(!TextUtils.isEmpty(data.courseId)){
                    CheckCourseUtil().startCheckCourse(context, data.courseId)
                }
            }
            "4"->{
                if(!TextUtils.isEmpty(data.courseTypeId)){
                    // TextUtils.isEmpty is also true for null, so courseTypeId is non-null at this
                    // point.
                    CourseListActivity.navToType(context, data.courseTypeId!!, data.typeName)
                }
            }
            "5"->{
                if(!TextUtils.isEmpty(data.lecturerId)){
                    TeacherDetailActivity.start(context, data.lecturerId)
                }
            }
            "6"->{
                mentorRecognise(context)
            }
            "7"->{
                checkGrowthPermission(context)
            }

            "10" ->{
                // lessonType 1 and 2 both open LessonDetailActivity; 3, 4 and 6 open the learn-bar
                // lesson detail by id; 5 opens lessonPath in a web screen. Any other value opens
                // nothing.
                if(data.lessonType == "1"){
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
                if(data.lessonType == "2"){
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
                if(data.lessonType == "3"|| data.lessonType=="4"|| data.lessonType=="6"){
                    val intent = Intent(context, LBLessonDetailActivity::class.java)
                    intent.putExtra("id", data.lessonId)
                    context.startActivity(intent)
                }

                if (data.lessonType == "5"){
                    val intent = Intent(context, LBWebActivity::class.java)
                    intent.putExtra("url", data.lessonPath)
                    intent.putExtra("title", data.title)
                    context.startActivity(intent)
                }
            }
            "11" ->{
                context.startActivity(Intent(context, LBHomeActivity::class.java))
            }
            "12" ->{
                // Types 12 and 13 pass link, not an id field, to the target screen.
                SpCourseDetailActivity.startThisActivity(context, data.link)
            }
            "13" ->{
                PaperInfoActivity.startThisActivity(data.link, null, context)
            }
        }
    }

    /**
     * 检查是否可以进入成长计划
     */
    private fun checkGrowthPermission(context: Context){
        // Both callbacks hide the loading shown here. Success opens level selection. On failure,
        // code 1028 opens the growth splash, code 1085 also opens level selection, and any other
        // code shows the server message as a toast.
        view?.showLoading()
        addSubscrib(mRecommendModle.getGrowPermission(object :SubscribCallback<PostRight>(){

            /**
             * 请求成功时会回调至此方法
             */
            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                view?.hideLoading()
                LevelChooseActivity.startThisActivity(context)

            }

            /**
             * 请求失败时会回调至此方法
             */
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                if(errorCode == 1028){
                    GrowSplashActivity.startThisActivity(context)
                }else if(errorCode == 1085){
                    LevelChooseActivity.startThisActivity(context)
                }else{
                    ToastUtil.showToast(errorMsg)
                }
            }

        }))
    }

    /**
     * 学派，师徒关系检查
     */
    private  fun mentorRecognise(context: Context){
        // Uses showDia/hideDia rather than showLoading; both callbacks close the dialog before
        // navigating or showing a toast.
        view?.showDia()
        addSubscrib(mRecommendModle.mentorRecognise(object :SubscribCallback<IdentityInfo>(){

            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                view?.hideDia()
                recogniseResult(data, context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideDia()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * 根据用户身份返回进入界面
     */
    private fun recogniseResult(data: IdentityInfo?, context: Context){
        // The comparison is true only for a non-null data, so data is smart-cast in this branch.
        // Any other mentorType, or a null data, opens the prentice home, where mentorRead may then
        // be null.
        if (data?.mentorType == "1"){
            MasterHomeActivity.nav(context, data.mentorRead)
        }else{
            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
        }
    }


    /** 本周最热课程 **/
    override fun getHotCourseData(startNum: Int) {
        // Requests five hot courses from startNum. Both outcomes end the view's refresh state; a
        // failure also shows a toast.
        addSubscrib(mCourseModle.getAllHotCourse(startNum, 5, object : SubscribCallback<ListResponse<Course>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                view?.refreshComplete()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /** 获取知识数据并整理首页列表 **/
    override fun getKnowlegeSuperData(startNum: Int, bean: RecommendBean) {
        // On success it hides the loading shown by getRecommendData and hands the full section
        // list, built from the bean plus these courses, to the view. A failure shows the error
        // state instead.
        addSubscrib(mRecommendModle.getKnowlegeSuperData(startNum, object : SubscribCallback<ListResponse<Course>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                view?.hideLoading()
                val items = addItemsData(bean, data?.list)
                view?.initKonwlegeSuperData(items)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError()
            }

        }))
    }

    /**
     *获取下一页免费课程
     *
     */
    override fun nextfreeCourse(items: List<*>?){
        // Fetches the next free-course page with the current start and page size. It then updates
        // the items list in place and passes that same list back to the view. When items is null,
        // nothing runs, including the paging updates.
        addSubscrib(mCourseModle.getFreeCourse(mFreeCourseStartNum, mFreeCoursePageSize, object : SubscribCallback<ListResponse<Course>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                items?.let {
                    for (item in it){
                        if(item is FreeCourseBean){
                            // An empty or null page leaves the course list already shown in each
                            // FreeCourseBean.
                            if(data?.list == null || data.list.isEmpty()){

                            }else{
                                item.freeCourse = data.list
                            }
                        }
                    }
                    this@RecommendPresenter.mFreeCourseStartNum += data?.currCount?:0
                    // If the response has no totalCount, the page size stands in as the total.
                    // This makes the start equal the total once one page has been read past 0.
                    this@RecommendPresenter.mFreeCourseTotalCount = data?.totalCount?:this@RecommendPresenter.mFreeCoursePageSize
                    // Start has already moved past this page. Once it reaches the total (with total
                    // 12 and pages of 4: after the third page, start 8), or on a short page, for
                    // example currCount 2 with page size 4, start resets to 0 and the next request
                    // begins again from the first page.
                    if (this@RecommendPresenter.mFreeCourseStartNum == this@RecommendPresenter.mFreeCourseTotalCount || (data?.currCount?:0) < this@RecommendPresenter.mFreeCoursePageSize ){
                        this@RecommendPresenter.mFreeCourseStartNum = 0
                        // After a wrap the total equals the page size, matching the seeded state
                        // of a recommend response with no free courses.
                        this@RecommendPresenter.mFreeCourseTotalCount = this@RecommendPresenter.mFreeCourseStartNum + this@RecommendPresenter.mFreeCoursePageSize
                    }
                    view?.initKonwlegeSuperData(it)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError()
            }

        }))
    }


    /** 整理首页所有数据 **/
    private fun addItemsData(data: RecommendBean, konwlege: List<Course>?) : List<Any>{
        // The first item is always a GalleryBean. Then one item is added per indexModels entry, in
        // server order, and only when that section's data is present; a repeated key adds its
        // section again. Unknown keys and entries with a null modelKey add nothing.
        val items = ArrayList<Any>()
        run {
            val galleryBean = GalleryBean()
            // With no banners, the gallery still gets exactly one Banner, whose image is set to
            // "-1".
            if (data.bannerList.isNullOrEmpty()) {
                val mBanners = ArrayList<Banner>()
                val banner = Banner()
                banner.image = "-1"
                mBanners.add(banner)
                galleryBean.banners = mBanners
            } else {
                galleryBean.banners = data.bannerList
            }

            // Menus are set only when indexMenu is non-null and non-empty; otherwise the gallery
            // keeps its own default.
            if (data.indexMenu?.isEmpty() == false) {
                galleryBean.menus = data.indexMenu
            }
            if(data.adsModule != null){
                galleryBean.advert = data.adsModule
            }
            items.add(galleryBean)
        }

        data.indexModels?.forEach(fun(item: HomeSeq) {
            // Inside an anonymous function, a bare return leaves only this iteration, so a null
            // key skips the entry as continue would.
            val code = item.modelKey ?: return
            when(code){
                "XZKT" -> {
                    // XZKT takes its courses from the view, as stored from initSpCourseData, not
                    // from the recommend bean. If that call never happened, the section is left
                    // out.
                    val datas = view?.getSpCourseData()
                    datas?.let {
                        if (it.isNotEmpty()) {
                            val bean = ExerciseBean()
                            bean.courses = it
                            bean.title = item.modelName
                            items.add(bean)
                        }
                    }
                }
                "MFHK" -> {
                    val freeCourse = data.freeCourse
                    if(freeCourse?.isNotEmpty() == true){
                        val bean = FreeCourseBean()
                        bean.freeCourse = data.freeCourse
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "XMTJ" ->{
                    val weeklyRecomList = data.weeklySelectionList
                    if (weeklyRecomList?.isNotEmpty() == true){
                        val bean = WeeklyRecommendBean()
                        bean.datas = data.weeklySelectionList
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "TOP20" ->{
                    val hostCourse = data.hostCourse
                    if (hostCourse?.isNotEmpty() == true){
                        val bean = HotCourseBean()
                        bean.datas = data.hostCourse
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "XSKC" ->{
                    val newCourse = data.newCourse
                    if (newCourse?.isNotEmpty() == true){
                        val bean = NeastCourseBean()
                        bean.neastCourse = data.newCourse
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "XSTH"  ->{
                    val limitedCourse = data.limitedCourse
                    if (limitedCourse?.isNotEmpty() == true){
                        val bean = DiscountBean()
                        bean.discount = data.limitedCourse
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "SYGGTJ" ->{
                    // The same adsModule object can therefore appear both inside the gallery and
                    // as its own list item.
                    if(data.adsModule != null){
                        items.add(data.adsModule)
                    }
                }
                "MSTJ"->{
                    val recomTeacher = data.recLecturerList
                    // The teacher section is added only with at least three lecturers; one or two
                    // drop the section entirely.
                    if(recomTeacher?.isNotEmpty() == true && data.recLecturerList.size >= 3){
                        val bean = RecomTeacherBean()
                        bean.datas = data.recLecturerList
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "ZNTS" ->{
                    val workCourseType = data.indexCourseTypeZN
                    if(workCourseType?.isNotEmpty() == true){
                        val bean = PowerLiftBean()
                        bean.courseType = data.indexCourseTypeZN
                        bean.title = item.modelName
                        items.add(bean)
                    }

                }
                "ZSCS"->{
                    if(konwlege?.isNotEmpty() == true){
                        val bean = SuperKnowlegeBean()
                        bean.datas = konwlege
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "YWTS"->{
                    val learnCourseType = data.indexCourseTypeYW
                    if(learnCourseType?.isNotEmpty() == true){
                        val bean = SpecLearnBean()
                        bean.courseType = data.indexCourseTypeYW
                        bean.title = item.modelName
                        items.add(bean)
                    }
                }
                "YHTT"->{
                    val newsList = data.newsList
                    if(newsList?.isNotEmpty() == true){
                        // The news section is the only titled-module case here that sets no title
                        // from modelName.
                        val newsBean = NewsttBean()
                        newsBean.datas = data.newsList
                        items.add(newsBean)
                    }
                }
                "LDL"->{
                    // LDL adds the course-type object itself rather than wrapping it in a section
                    // bean.
                    if(data.indexCourseTypeLDL != null){
                        items.add(data.indexCourseTypeLDL)
                    }
                }
            }
        })
        return items
    }

    override fun getNewsIcon(){
        // Reads the system parameter "HEADLINE_ICON_URL" and passes its paramValue, possibly null,
        // to the view. A failure is ignored and leaves the icon unchanged.
        addSubscrib(mSystemModle.getSystemParams("HEADLINE_ICON_URL", object : SubscribCallback<SystemBean>(){

            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.initNewsIcon(data?.paramValue)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

}
