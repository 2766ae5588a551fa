/*
 * Walks the growth-tree screens end to end with prepared server replies: my tree's energy,
 * harvesting and planting, friends' trees, the growth bills and the certificates. home() logs in,
 * opens my tree and lets its first load finish, and most tests start from it. started() asserts
 * which screen the last click opened and returns that intent so that it can be launched next.
 * Tests that need other data queue it with answer before the request is made, then check the
 * request body and the text shown.
 */
package com.zy.growtree

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvetor.jstudy.AppTest
import com.zy.growtree.ui.TreeStrategyActivity
import com.zy.growtree.ui.achieve.TreeAchieveActivity
import com.zy.growtree.ui.farm.TreeFarmActivity
import com.zy.growtree.ui.friendhome.TreeFriendHomeActivity
import com.zy.growtree.ui.myhome.TreeMyHomeActivity
import com.zy.growtree.ui.record.TreeRecordActivity
import com.zy.growtree.ui.search.TreeFriendSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class TreeTest : AppTest() {

    /**
     * Throws if the row has no view holder, meaning it was never laid out.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Fails unless the next started intent targets the given class.
     */
    private fun started(type: Class<*>): Intent {
        val intent = nextStarted()!!
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    private fun home(): TreeMyHomeActivity {
        logIn()
        val home = launch<TreeMyHomeActivity>()
        idle()
        return home
    }

    /** TR1: my tree shows its energy; collecting the power ball and watering update it; the strategy page opens. */
    @Test
    fun myTreeCollectWaterStrategy() {
        val home = home()
        // The index request carries no parameters, so its body is empty.
        assertEquals(emptyMap<String, Any?>(), sent("tree/treeIndex"))
        assertEquals("120g", home.window.decorView.text(R.id.tv_home_powers))
        val power = home.findViewById<View>(R.id.cl_power)
        assertEquals(View.VISIBLE, power.visibility)
        power.performClick()
        idle()
        assertEquals(emptyMap<String, Any?>(), sent("tree/collectGrowth"))
        // Collecting adds 30g to the shown energy, from 120g to 150g.
        assertEquals("150g", home.window.decorView.text(R.id.tv_home_powers))
        // nothing is left to collect
        assertEquals(View.GONE, power.visibility)

        home.findViewById<View>(R.id.twv_water).performClick()
        idle()
        assertEquals(emptyMap<String, Any?>(), sent("tree/waterForOwn"))
        // Watering my own tree spends 25g, from 150g down to 125g.
        assertEquals("125g", home.window.decorView.text(R.id.tv_home_powers))

        home.findViewById<View>(R.id.iv_home_strategy).performClick()
        started(TreeStrategyActivity::class.java)
    }

    /** TR1: a mature tree is harvested: the rewards show and the farm opens to plant an unlocked tree; the next harvest shows its own. */
    @Test
    fun harvestAndPlantAgain() {
        // Queued before home(), so the first index load sees a mature tree, which shows the
        // harvest button.
        answer("tree/treeIndex", envelope("""{"treeId":3,"treeUrl":"http://127.0.0.1/t.png","isMature":"1","loginFlag":"0","growthValue":500,"treeSeq":5,"userCollectCount":4}"""))
        val home = home()
        val get = home.findViewById<View>(R.id.tv_tree_get)
        assertEquals(View.VISIBLE, get.visibility)
        get.performClick()
        idle()
        assertEquals(emptyMap<String, Any?>(), sent("tree/collectTree"))
        val rewards = ShadowDialog.getLatestDialog()
        assertTrue(rewards.isShowing)
        // The rewards dialog lists two entries for this harvest.
        assertEquals(2, rewards.findViewById<RecyclerView>(R.id.rv_obtain).adapter!!.itemCount)

        rewards.findViewById<View>(R.id.tv_obtain_change).performClick()
        val intent = started(TreeFarmActivity::class.java)
        // The farm receives treeCount 5 through the intent extra.
        assertEquals(5, intent.getIntExtra("treeCount", 0))
        val farm = launch<TreeFarmActivity>(intent)
        idle()
        val shop = farm.findViewById<RecyclerView>(R.id.rv_tree_shop)
        // a locked tree is not planted
        shop.row(1).performClick()
        farm.findViewById<View>(R.id.tv_farm_plant).performClick()
        // Checked before idle: planting a locked row sends no purchase at all.
        assertNull(sent("tree/buyTree"))
        idle()
        shop.row(0).performClick()
        farm.findViewById<View>(R.id.tv_farm_plant).performClick()
        idle()
        // The unlocked first row buys tree 4, and the farm closes.
        assertEquals(mapOf("treeId" to "4"), sent("tree/buyTree"))
        assertTrue(farm.isFinishing)

        // the new tree matures; its harvest shows its own rewards
        answer("tree/waterForOwn", envelope("""{"treeId":4,"treeUrl":"http://127.0.0.1/t4.png","isMature":"1","growthValue":600,"treeSeq":5}"""))
        home.findViewById<View>(R.id.twv_water).performClick()
        // Queued after the watering reply that marks tree 4 mature; this harvest returns one
        // prize, so the new dialog lists one entry instead of two.
        answer("tree/collectTree", envelope("""[{"prizeName":"学分x20"}]"""))
        get.performClick()
        idle()
        assertEquals(1, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_obtain).adapter!!.itemCount)
    }

    /** TR1 first visit: the guide leads to the farm, and the tree planted there stands on my ground. */
    @Test
    fun firstVisitPlantsTheFirstTree() {
        // loginFlag "1" with no treeId is the first visit, where the bottom ground view leads to
        // the farm.
        answer("tree/treeIndex", envelope("""{"loginFlag":"1","growthValue":0,"treeSeq":0,"userCollectCount":0}"""))
        val home = home()
        home.findViewById<View>(R.id.iv_farm_tree_bottom).performClick()
        val farm = launch<TreeFarmActivity>(started(TreeFarmActivity::class.java))
        // The first shop row is picked and planted.
        farm.findViewById<RecyclerView>(R.id.rv_tree_shop).row(0).performClick()
        farm.findViewById<View>(R.id.tv_farm_plant).performClick()
        idle()
        val tree = home.findViewById<View>(R.id.iv_farm_tree_bottom).layoutParams
        assertEquals(tree.width, tree.height)   // the planted tree, not the 84 x 20 dp bare ground
    }

    /** TR2: the friends ranking opens a friend's tree, where I water it and take its energy; search finds and follows. */
    @Test
    fun friendsVisitAndFollow() {
        val home = home()
        home.findViewById<View>(R.id.iv_home_friends).performClick()
        idle()
        // The friends list asks for its first page: start 0, 15 per page.
        assertEquals(mapOf("startNum" to "0", "querySize" to "15"), sent("tree/treeFriend"))
        val dialog = ShadowDialog.getLatestDialog()
        val friends = dialog.findViewById<RecyclerView>(R.id.rv_tree_friend)
        assertEquals(3, friends.adapter!!.itemCount)
        // My own entry is listed first and marked 我自己; row 1 is the first friend, u2.
        assertEquals("张三 (我自己)", friends.row(0).text(R.id.tv_friend_name))
        friends.row(1).performClick()
        val intent = started(TreeFriendHomeActivity::class.java)
        assertEquals("u2", intent.getStringExtra("friendId"))

        val friend = launch<TreeFriendHomeActivity>(intent)
        idle()
        // The friend's page loads that friend's tree by the friendId passed in the intent.
        assertEquals(mapOf("friendId" to "u2"), sent("tree/getFriendTreeIndex"))
        assertEquals("2棵", friend.window.decorView.text(R.id.tv_friend_trees))
        friend.findViewById<View>(R.id.twv_friend_water).performClick()
        idle()
        assertEquals(mapOf("friendId" to "u2"), sent("tree/waterForFriend"))
        friend.findViewById<View>(R.id.cl_power).performClick()
        idle()
        assertEquals(mapOf("friendId" to "u2"), sent("tree/stealFriendGrowth"))
        // After watering and taking energy, the friend page shows 75g.
        assertEquals("75g", friend.window.decorView.text(R.id.tv_friend_home_powers))

        // The search screen is launched on its own; when it opens it requests tree/getReferFriend
        // before anything is typed.
        val search = launch<TreeFriendSearchActivity>()
        idle()
        assertEquals(mapOf("startNum" to "0", "querySize" to "15"), sent("tree/getReferFriend"))
        search.findViewById<EditText>(R.id.edt_search).setText("100239")
        idle()
        // Typing the number searches with it as condition, paged the same way as the other lists.
        assertEquals(mapOf("condition" to "100239", "startNum" to "0", "querySize" to "15"), sent("getUserInfoByEmpNum"))
        val found = search.findViewById<RecyclerView>(R.id.rv_search_content)
        found.row(0).findViewById<View>(R.id.rgt_focus_status).performClick()
        idle()
        // Following a found user sends followType "0", and the button is relabelled 已关注.
        assertEquals(mapOf("followUserId" to "u9", "followType" to "0"), sent("dynamic/followHandle"))
        assertEquals("已关注", found.row(0).text(R.id.rgt_focus_status))
    }

    /** TR3: the dynamics sheet and the growth-value record list the bills. */
    @Test
    fun dynamicsAndRecord() {
        val home = home()
        home.findViewById<View>(R.id.iv_home_dynamic).performClick()
        idle()
        // The dynamics sheet and the record page share tree/treeBill and differ only by queryFlag:
        // 2 here, 1 on the record page.
        assertEquals(mapOf("queryFlag" to "2", "startNum" to "0", "querySize" to "15"), sent("tree/treeBill"))
        val bills = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_tree_dynamic)
        assertEquals(3, bills.adapter!!.itemCount)
        assertEquals("李四 帮你浇水获得了5g成长值", bills.row(0).text(R.id.tv_tree_dynamic_desc))
        // The sheet is closed before the record page is opened from home.
        ShadowDialog.getLatestDialog().dismiss()

        home.findViewById<View>(R.id.ll_show_record).performClick()
        val intent = started(TreeRecordActivity::class.java)
        val record = launch<TreeRecordActivity>(intent)
        idle()
        assertEquals(mapOf("queryFlag" to "1", "startNum" to "0", "querySize" to "15"), sent("tree/treeBill"))
        assertEquals("累计成长值:120g", record.window.decorView.text(R.id.tv_tree_total_get))
        val rows = record.findViewById<RecyclerView>(R.id.rv_tree_record)
        // The first bill row names the friend who watered, and the second row shows its amount.
        assertEquals("李四帮我浇水", rows.row(0).text(R.id.tv_tree_record_name))
        assertEquals("10g", rows.row(1).text(R.id.tv_tree_record_num))
    }

    /** TR4: every harvested tree is a certificate page; a kind of tree opens its own certificates. */
    @Test
    fun certificates() {
        val home = home()
        home.findViewById<View>(R.id.iv_home_achieve).performClick()
        val achieve = launch<TreeAchieveActivity>(started(TreeAchieveActivity::class.java))
        idle()
        assertEquals(emptyMap<String, Any?>(), sent("tree/getCollectList"))
        // The title counts 4 certificates, while the list has 3 rows.
        assertEquals("已获得凭证(4个)", achieve.window.decorView.text(R.id.tv_achieve_title))
        assertEquals(3, achieve.findViewById<RecyclerView>(R.id.rv_achieve).adapter!!.itemCount)
        // two oranges and one apple
        assertEquals(3, achieve.findViewById<ViewPager>(R.id.vp_achieve).adapter!!.count)

        // With treeId and isLookDetail set, the same screen shows one kind of tree: it asks
        // tree/getCollectInfo for tree 4 instead of the whole list, and counts 2 certificates.
        val detail = launch<TreeAchieveActivity>(Intent(app, TreeAchieveActivity::class.java)
            .putExtra("treeId", "4").putExtra("isLookDetail", true))
        idle()
        assertEquals(mapOf("treeId" to "4"), sent("tree/getCollectInfo"))
        assertEquals("已获得凭证(2个)", detail.window.decorView.text(R.id.tv_achieve_title))
    }
}
