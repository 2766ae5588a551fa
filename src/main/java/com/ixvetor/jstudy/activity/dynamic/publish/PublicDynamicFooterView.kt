/*
 * Inflates the footer of the publish screen and handles taps on its topic, location and "aite"
 * rows. Topic and "aite" taps go to the PublishFooterCallback. A location tap starts
 * LocationChooseActivity directly. It also holds the anonymous flag as "1" or "2", which the
 * SwitchView listener keeps in step with the switch, and the host reads it through getAnonymousl.
 * The setters fill in the location text, the circle name with its fill, and the @-names of chosen
 * users.
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.lochoose.LocationChooseActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.view.SwitchView
import kotlinx.android.synthetic.main.widget_public_dynamic_footer.view.*

class PublicDynamicFooterView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mCallback: PublishFooterCallback? = null

    private var mIsAnonymousl = "2" //匿名发布标记，2为关闭，1为开启

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_public_dynamic_footer, this)

        tv_dy_public_topic.setOnClickListener(this)
        tv_dy_public_location.setOnClickListener(this)
        tv_dy_aite.setOnClickListener(this)

        sv_dy_non.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                // Each callback calls toggleSwitch with the new state before it stores the flag,
                // so the drawn switch and mIsAnonymousl change together.
                view?.toggleSwitch(true)
                mIsAnonymousl = "1"
            }

            override fun toggleToOff(view: SwitchView?) {
                view?.toggleSwitch(false)
                mIsAnonymousl = "2"
            }
        })
    }
    // This returns "2" until the switch is first turned on.
    fun getAnonymousl(): String{
        return mIsAnonymousl
    }
    /**
     * 消息更改
     */
    fun initNewsView() {
        // The group is hidden only while it is visible, so repeated calls change nothing.
        if (gp_dy_news != null && gp_dy_news.visibility == View.VISIBLE) {
            gp_dy_news?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_dy_public_topic -> {
                mCallback?.chooseCircle()
            }
            R.id.tv_dy_public_location -> {
                // The chosen place is not read back here. setLocation is the only code that
                // changes tv_dy_location.
                val intent = Intent(context, LocationChooseActivity::class.java)
                context.startActivity(intent)
            }
            R.id.tv_dy_aite -> {
                mCallback?.goToAite()
            }
        }
    }

    /**
     * 设置当前位置
     */
    fun setLocation(location: String?) {
        tv_dy_location?.text = location
    }

    /**
     * 圈子选择
     */
    fun setCircleName(circleName: String?) {
        rtv_dy_public_circle?.text = circleName
        // Both null and "" give a transparent fill. Any other name gets the fixed "#F7F7F7" fill.
        if (circleName.isNullOrEmpty()) {
            rtv_dy_public_circle?.setFullStatus(Color.TRANSPARENT)
        } else {
            rtv_dy_public_circle?.setFullStatus(Color.parseColor("#F7F7F7"))
        }
    }

    /**
     * 选择艾特人
     */
    fun setChooseUsers(users: List<AbilityUsers>?) {
        // Names are joined with no separator, so users A and B give "@A@B". A null or empty list
        // sets the text to empty.
        val stringBuild = SpannableStringBuilder()
        users?.forEach {
            stringBuild.append("@${it.getUserName()}")
        }
        tv_dy_aite.text = stringBuild
    }

    /**
     * 点击函数
     */
    fun setDyFooterListener(listener: PublishFooterCallback) {
        // Until this is called, topic and "aite" taps do nothing.
        mCallback = listener
    }

    /**
     * 接口回调
     */
    interface PublishFooterCallback {
        fun chooseCircle()
        fun goToAite()
    }
}
