/*
 * Shows the signed-in user's profile and lets the user change the signature, gender, birthday,
 * hobby, place and avatar. Values are read once from UserContext into ubi for display and
 * comparison, and the editable ones are copied into editUser, which each editor updates as the
 * user makes a choice. Text editors return through onActivityResult, while gender, birthday and
 * place report through dialog or picker callbacks. A change calls showSave, which puts a save
 * button on the title bar that sends editUser to the presenter. The presenter reports back through
 * changeInfoSuccess, which closes the screen with RESULT_OK, and changeAvatarSuccess, which
 * redraws the avatar.
 */
package com.ixvetor.jstudy.user.infos

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.SignEditActivity
import com.ixvetor.jstudy.dialog.ChooseListener
import com.ixvetor.jstudy.dialog.SexDialog
import com.ixvetor.jstudy.view.SMenuView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 个人信息修改页面
 */
class UserInfoActivity : MvpActvity<UserInfoPresenter>(), UserInfoContract.View, PlaceHelper.OnSelectListener {

    /**
     * Created on the first avatar tap on Android 6.0 or later and reused afterwards; stays null on
     * older releases, where no runtime request is made.
     */
    @JvmField
    var mRxPermission: RxPermissions? = null
    var placeHelper: PlaceHelper? = null
    /**
     * Rebuilt on every birthday tap and kept in a field so the finish button in the custom layout
     * can reach the picker that owns it.
     */
    var pvCustomDate: TimePickerView? = null
    /**
     * Read once when the activity is constructed; edits go to editUser only, so this stays the
     * reference that sign, hobby and birthday choices are compared against.
     */
    var ubi: UserBaseInfo? = UserContext.getUser()
    /**
     * Holds the pending values; only userSign, gender, birthday, hobby and addrId are sent on
     * save, and addr is copied but never changed or sent.
     */
    var editUser = UserBaseInfo()
    /**
     * One pattern both parses the shown birthday and formats a picked one, so a stored value must
     * look like 1990-05-01 to seed the picker.
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd")

    override fun createPresenter(): UserInfoPresenter? {
        return UserInfoPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        //非编辑界面
        if (intent.getBooleanExtra("notEdit",false)){
            // Disabled views do not fire their click listeners, so the five editors wired in
            // bindUser cannot open; the avatar row is not among them.
            findViewById<SMenuView>(R.id.uSign).apply { isEnabled = false }
            findViewById<SMenuView>(R.id.uSex).apply { isEnabled = false }
            findViewById<SMenuView>(R.id.uBirth).apply { isEnabled =false }
            findViewById<SMenuView>(R.id.uPlace).apply { isEnabled = false }
            findViewById<SMenuView>(R.id.uHobby).apply { isEnabled = false }
        }
        // The copy is made before any edit so that a save sends the stored value for every field
        // the user did not touch.
        initEditUser()
        bindUser()
    }

    fun initEditUser(){
        // When no user is stored, editUser keeps whatever a new UserBaseInfo holds, and a save
        // would send that.
        ubi?.let { info ->
            editUser.userSign = info.userSign
            editUser.gender = info.gender
            editUser.birthday = info.birthday
            editUser.hobby = info.hobby
            editUser.addr = info.addr
            editUser.addrId = info.addrId
        }
    }

    fun bindUser() {
        // formatText turns a missing value into a dash; posts below is set without it, so a null
        // there leaves the view empty.
        findViewById<View>(R.id.uLab0Value).let { view -> (view as TextView).text = formatText(ubi?.userName) }
        findViewById<View>(R.id.uLab1Value).let { view -> (view as TextView).text = formatText(ubi?.unitName) }
        findViewById<View>(R.id.uLab2Value).let { view -> (view as TextView).text = formatText(ubi?.dept) }
        findViewById<View>(R.id.uLab4Value).let { view -> (view as TextView).text = formatText(ubi?.empNum) }
        findViewById<View>(R.id.uLab5Value).let { view -> (view as TextView).text = formatText(ubi?.mobile) }
        findViewById<View>(R.id.tv_info_posts).let { view -> (view as TextView).text = ubi?.posts }
        findViewById<View>(R.id.civ_info_avatar).apply { ImageLoaderUtil.loadLittleAvatar(this@UserInfoActivity,ubi?.headUrl,this as CircleImageView) }
        findViewById<SMenuView>(R.id.uSign).apply { setTextValue(ubi?.userSign) }
        findViewById<SMenuView>(R.id.uSex).apply {
            // Gender is a string code: "0" shows 女 and any other value, null included, shows 男;
            // the raw code goes in the view tag for the dialog to compare against.
            setTextValue(if (ubi?.gender == "0") "女" else "男")
            tag = ubi?.gender
        }
        findViewById<SMenuView>(R.id.uBirth).apply { setTextValue(ubi?.birthday) }
        findViewById<SMenuView>(R.id.uHobby).apply { setTextValue(ubi?.hobby) }
        findViewById<SMenuView>(R.id.uPlace).apply { setTextValue(ubi?.addr) }

        findViewById<View>(R.id.ll_info_avatar_setting).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // lastClickTime comes from the core package and is shared by every listener here,
                // so a tap within 500 ms of any earlier tap is dropped, e.g. a tap at 1300 after
                // one at 1000 does nothing.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Below Android 6.0 permissions are granted at install, so the picker opens at
                    // once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        goToChoosePhoto()
                    } else {
                        if (mRxPermission == null) {
                            mRxPermission = RxPermissions(this@UserInfoActivity)
                        }
                        mRxPermission?.request(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)?.subscribe({
                            // The emitted value is true only when both camera and storage read are
                            // granted.
                            if (it) {
                                goToChoosePhoto()
                            } else {
                                ToastUtil.showToast("请先在设置中打开需要权限!")
                            }
                        }, {
                            //处理异常
                            it?.printStackTrace()
                        })
                    }
                    // The timestamp is taken when the request is made, not when the user answers,
                    // so the 500 ms window starts at the tap.
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        findViewById<View>(R.id.uSign).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // The current text is passed so the editor opens with it; the result comes
                    // back under SignEditActivity.REQUEST_CODE.
                    findViewById<SMenuView>(R.id.uSign).let { view -> SignEditActivity.nav(this@UserInfoActivity, "个性签名", view.textValue,"限制20个字以内",SignEditActivity.REQUEST_CODE)}
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        findViewById<View>(R.id.uHobby).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    findViewById<SMenuView>(R.id.uHobby).let { view ->
                        SignEditActivity.nav(this@UserInfoActivity,
                                "爱好",
                                view.textValue,
                                "限制20个字以内",
                                10012
                        )
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        findViewById<View>(R.id.uBirth).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    initCustomTimePicker()
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        findViewById<View>(R.id.uPlace).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    showPlace()
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        findViewById<View>(R.id.uSex).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    SexDialog(this@UserInfoActivity, object : ChooseListener {
                        override fun onChoose(tag: String) {
                            this@UserInfoActivity.let { context ->
                                val sex = if (tag == "1") "男" else "女"
                                // Choosing the gender already shown does nothing; if the stored
                                // gender is null the tag is null, so any choice counts as a
                                // change.
                                if (findViewById<SMenuView>(R.id.uSex).tag != tag) {
                                    findViewById<SMenuView>(R.id.uSex).setTextValue(sex)
                                    findViewById<SMenuView>(R.id.uSex).tag = tag
                                    editUser.gender = tag
                                    context.showSave()
                                }
                            }
                        }
                    }).apply {
                        show()
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
    }

    fun showSave() {
        // The listener reads editUser when pressed, not when installed, so edits made after the
        // button appears are included; nothing here removes the button once shown.
        findViewById<TitleBarView>(R.id.navTitleBar).setRightTv("保存", View.OnClickListener {
            presenter?.changeUserInfos(editUser.userSign,editUser.gender,editUser.birthday,editUser.hobby,editUser.addrId)
        })
    }

    internal fun goToChoosePhoto() {
        val intent = Intent(this@UserInfoActivity, PhotoSelectorActivity::class.java)
        intent.putExtra("limit", 1)
        intent.putExtra("crop", true)
        // 101 is the request code matched in onActivityResult to hand the chosen photos to the
        // presenter.
        startActivityForResult(intent, 101)
    }

    override fun changeInfoSuccess() {
        // Tells the caller the profile changed before closing.
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun showPlace() {
        // The helper is built and wired to this activity once, then reused for every later tap
        // until onDestroy releases it.
        if (placeHelper == null) {
            placeHelper = PlaceHelper(this@UserInfoActivity)
            placeHelper?.setSelectListener(this@UserInfoActivity)
        }
        placeHelper?.showPickerView()
    }

    override fun onSelect(city: String?, code: String?) {
        // An empty or null city is ignored; otherwise the save button appears even when the code
        // equals the stored addrId, since no comparison is made.
        if (!TextUtils.isEmpty(city)) {
            findViewById<SMenuView>(R.id.uPlace).setTextValue(city!!)
            editUser.addrId = code
            showSave()
        }
    }

    internal fun initCustomTimePicker() {
        // Starts at today and moves to the shown birthday only when it parses with sdf; a parse
        // failure is swallowed and the picker opens on today.
        val selectedDate = Calendar.getInstance()//系统当前时间
        val textValue = findViewById<SMenuView>(R.id.uBirth).textValue
        if (textValue.isNotEmpty()) {
            var date: Date
            try {
                date = sdf.parse(textValue)
                selectedDate.timeInMillis = date.time
            } catch (e: Exception) {
            }
        }
        val startDate = Calendar.getInstance()
        // The selectable range runs from 23 February 1900 up to the current moment, so future
        // dates cannot be picked.
        startDate.set(1900, Calendar.FEBRUARY, 23)

        //时间选择器 ，自定义布局
        pvCustomDate = TimePickerBuilder(this@UserInfoActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View) {
                var s = sdf.format(date)
                findViewById<SMenuView>(R.id.uBirth).setTextValue(s)
                // Compared with the stored birthday, not the last pick, so choosing the stored
                // date again does not raise the button.
                editUser.birthday = s
                if (ubi?.birthday != s) {
                    findViewById<SMenuView>(R.id.uBirth).setTextValue(s)
                    showSave()
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, Calendar.getInstance())
                .setLayoutRes(R.layout.layout_date_picker
                ) { v ->
                    (v.findViewById<View>(R.id.tv_finish) as TextView).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // returnData delivers the wheels' current date to onTimeSelect above;
                            // dismiss alone would close without reporting it.
                            pvCustomDate?.returnData()
                            pvCustomDate?.dismiss()
                        }
                    })
                }
                .setContentTextSize(18)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "时", "分", "秒")
                .setLineSpacingMultiplier(1.3f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#00000000"))
                .build()

        pvCustomDate?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == SignEditActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing Intent gives an empty string, while a missing extra gives null.
            val signValue = if (data != null) data.getStringExtra("value") else ""
            editUser.userSign = signValue
            findViewById<SMenuView>(R.id.uSign).setTextValue(signValue)
            // editUser is updated even when the value matches the stored one; only the save button
            // depends on the comparison.
            if (ubi?.userSign != signValue) {
                showSave()
            }
        }
        if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
            val signValue = if (data != null) data.getStringExtra("value") else ""
            editUser.hobby = signValue
            findViewById<SMenuView>(R.id.uHobby).setTextValue(signValue)
            if (ubi?.hobby != signValue) {
                showSave()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach the avatar branch, so a cancelled pick leaves the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                101 -> {
                    // The list arrives as a Serializable extra and is cast; it is null when data
                    // or the extra is missing and is passed on as null.
                    val photos = data?.getSerializableExtra("photos") as ArrayList<String>?
                    presenter?.changeAvatar(photos, this@UserInfoActivity)
                }
            }
    }

    override fun changeAvatarSuccess(localPath: String?) {
        // Draws the local file rather than reloading from ubi, whose headUrl was read at
        // construction.
        findViewById<View>(R.id.civ_info_avatar).apply { ImageLoaderUtil.loadLittleAvatar(this@UserInfoActivity,localPath,this as CircleImageView) }
    }

    override fun onDestroy() {
        // Runs only if the place picker was ever opened; otherwise placeHelper is still null.
        placeHelper?.onDestroy()
        super.onDestroy()
    }

    fun formatText(text: String?): String{
        // Only null becomes a dash: null shows "-" while an empty string stays empty.
        return text?:"-"
    }
}
