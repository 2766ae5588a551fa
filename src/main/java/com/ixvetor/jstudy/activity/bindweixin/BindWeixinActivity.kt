/*
 * Shows and changes the WeChat binding of the account described by the SaftyInfoBean in the "data"
 * extra. Type "1" means bound, and any other value is shown as unbound. The change button starts a
 * WeChat authorization request, and the resulting code arrives later as a "weixin_login" event.
 * That code goes to changeBindWeixin when the account is bound, or to bindWeixin otherwise. Each
 * presenter success callback updates the bean in place, redraws through initBindStatus and posts
 * the bean on "change_weixin_success".
 */
package com.ixvetor.jstudy.activity.bindweixin

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.bean.SaftyInfoBean
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import net.lucode.hackware.magicindicator.buildins.UIUtil

class BindWeixinActivity : MvpActvity<BindWeixinPresenter>(), BindWeixinContract.View {

    /**
     * Mutated in place by the success callbacks. If the extra is missing it stays null, every
     * update is skipped and the unbound layout remains.
     */
    private var mWxDataBean: SaftyInfoBean? = null
    /**
     * Created and registered on the first authorization request, then reused for later requests.
     */
    private var mWxApi: IWXAPI? = null

    override fun createPresenter(): BindWeixinPresenter? {
        return BindWeixinPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bind_weixin)

        mWxDataBean = intent.getParcelableExtra<SaftyInfoBean>("data")
        findViewById<TextView>(R.id.tv_weixin_unbind).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                presenter?.unbindWeixin(mWxDataBean?.openId)
            }
        })

        findViewById<TextView>(R.id.tv_change_weixin).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getWinxinAuth()
            }
        })

        initBindStatus()

        // it is the posted string. The bound state when the event arrives decides between
        // rebinding with the old openId and a first binding.
        LiveEventBus.get().with("weixin_login", String::class.java).observe(this, Observer {
            if (mWxDataBean?.type == "1")
                presenter?.changeBindWeixin(mWxDataBean?.openId, it)
            else
                presenter?.bindWeixin(it)
        })
    }

    private fun getWinxinAuth() {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
            mWxApi?.registerApp("YOUR_WX_APP_ID")
        }
        //获取微信登录信息
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The current time in milliseconds is sent as the state, so requests made at different
        // moments carry different values.
        req.state = System.currentTimeMillis().toString()
        mWxApi?.sendReq(req)
    }

    override fun bindSuccess(data: LoginWxBean?) {
        // Marks the account bound and copies the new identity, so initBindStatus draws the bound
        // layout with the new nickname and avatar.
        mWxDataBean?.type = "1"
        mWxDataBean?.openId = data?.openId
        mWxDataBean?.wxHeardUrl = data?.wxHeadUrl
        mWxDataBean?.nickname = data?.nickname

        initBindStatus()
        LiveEventBus.get().with("change_weixin_success").post(mWxDataBean)
    }

    override fun unbindSuccess() {
        // Only the type is reset. The openId, nickname and avatar stay in the bean but are hidden
        // by the unbound layout.
        mWxDataBean?.type = "2"

        initBindStatus()
        LiveEventBus.get().with("change_weixin_success").post(mWxDataBean)
    }

    override fun changeWeixinSuccess(data: LoginWxBean?) {
        // type is left unchanged, so an account at "1" stays bound after a change.
        mWxDataBean?.openId = data?.openId
        mWxDataBean?.wxHeardUrl = data?.wxHeadUrl
        mWxDataBean?.nickname = data?.nickname

        initBindStatus()
        LiveEventBus.get().with("change_weixin_success").post(mWxDataBean)
    }

    private fun initBindStatus() {
        // Any type other than "1", including null or a null bean, takes the unbound branch.
        if (mWxDataBean?.type == "1"){      //绑定
            findViewById<ImageView>(R.id.iv_change_avatar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_weixin_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_weixin_current_note).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_weixin_unbind).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unbind_title1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_unbind_title2).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_change_weixin).text = "更换微信绑定"

            findViewById<TextView>(R.id.tv_weixin_name).text = mWxDataBean?.nickname

            // The avatar is center-cropped and then given 5 dp corners converted to pixels. The
            // same placeholder drawable covers loading and failure.
            Glide.with(this)
                .load(mWxDataBean?.wxHeardUrl)
                .placeholder(R.drawable.common_place_holder_course)
                .error(R.drawable.common_place_holder_course)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCornersTransformation(UIUtil.dip2px(this, 5.0), 0)
                        )
                )
                .into(findViewById<ImageView>(R.id.iv_change_avatar))
        }else{      //解绑
            findViewById<ImageView>(R.id.iv_change_avatar).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_weixin_name).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_weixin_current_note).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_weixin_unbind).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_unbind_title1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_unbind_title2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_change_weixin).text = "绑定微信"
        }
    }

}
