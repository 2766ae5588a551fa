/*
 * Fullscreen screen where the user draws a signature on sv_sign, choosing pen colour from four
 * selectors and pen width from a popup. Confirm saves only if something was drawn. On API 23 and
 * above it first checks write-storage permission, using request code 1002 to connect hasPermisson
 * with onRequestPermissionsResult. The bitmap is then handed to the presenter. addSuccess returns
 * the stored paths to the caller and closes the screen.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.ability.AbilitySignSelectView
import kotlinx.android.synthetic.main.activity_ability_sign.*

class AbilitySignActivity : MvpActvity<AbilitySignPresenter>(), AbilitySignContract.View, View.OnClickListener {

  private var mWidthPop: AbilitySignPop? = null
  // The four colour selectors that chooseThisColor keeps in single selection.
  private val mColorSelectView = mutableListOf<AbilitySignSelectView>()
  // Reused buffer filled by getLocationOnScreen, where index 1 is the screen y.
  private val mLocation:IntArray = IntArray(2)

  override fun createPresenter(): AbilitySignPresenter? = AbilitySignPresenter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    setContentView(R.layout.activity_ability_sign)

    // Marks black as selected on the selector only; setPenColor is not called here.
    assv_sign_color_black.setThisColor(true)
    mColorSelectView.add(assv_sign_color_black)
    mColorSelectView.add(assv_sign_color_yellow)
    mColorSelectView.add(assv_sign_color_red)
    mColorSelectView.add(assv_sign_color_blue)

    iv_sign_back.setOnClickListener(this)
    tv_sign_clear.setOnClickListener(this)
    iv_sign_pen.setOnClickListener(this)
    tv_sign_confirm.setOnClickListener(this)
    for (view in mColorSelectView) {
      view.setOnClickListener(this)
    }
  }

  // Hands both paths back as RESULT_OK extras under the keys signPath and localPath, then
  // finishes.
  override fun addSuccess(signPath: String?, localPath: String) {
    val intent = Intent()
    intent.putExtra("signPath", signPath)
    intent.putExtra("localPath",localPath)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      //back
      R.id.iv_sign_back -> finish()
      //清空
      R.id.tv_sign_clear -> sv_sign.clear()
      R.id.iv_sign_pen -> showWidthPop()
      R.id.assv_sign_color_black -> chooseThisColor(v)
      R.id.assv_sign_color_yellow -> chooseThisColor(v)
      R.id.assv_sign_color_red -> chooseThisColor(v)
      R.id.assv_sign_color_blue -> chooseThisColor(v)
      R.id.tv_sign_confirm -> {
        // An untouched pad is never saved; a toast prompts the user instead.
        if (sv_sign.getTouched()) {
          hasPermisson()
        } else {
          ToastUtil.showToast("请先签名")
        }
      }
    }
  }

  /**
   * 检查写文件权限后保存签名
   */
  private fun hasPermisson() {
    // Below API 23 storage permission is granted at install, so saving proceeds directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ActivityCompat.checkSelfPermission(this@AbilitySignActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
          PackageManager.PERMISSION_GRANTED) {// 没有写文件的权限
        // The request code 1002 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1002)
      } else {
        presenter?.addNewSign(sv_sign.getSignBitmap(), this@AbilitySignActivity)
      }
    } else {
      presenter?.addNewSign(sv_sign.getSignBitmap(), this@AbilitySignActivity)
    }
  }

  /*权限请求回调*/
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only one permission is requested, so only the first result is checked; an empty array counts
    // as denied.
    if (requestCode == 1002) {// 判断permission
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许
        presenter?.addNewSign(sv_sign.getSignBitmap(), this@AbilitySignActivity)
      } else {
        ToastUtil.showToast("请先在设置中打开读写文件的权限!")
      }
    }
  }

  /**
   * 选择自定义view
   */
  private fun chooseThisColor(view: View?) {

    // Selects the clicked view and applies its colour to the pen, and deselects every other
    // selector.
    for (view1 in mColorSelectView) {
      if (view1 == view) {
        if (!view1.isSelectThisColor()) {
          view1.setThisColor(true)
        }
        sv_sign.setPenColor(view1.getCurrentColor())
      } else {
        if (view1.isSelectThisColor()) {
          view1.setThisColor(false)
        }
      }
    }
  }

  /**
   * 画笔宽度布局
   */
  private fun showWidthPop() {
    // Built once and reused; its callback forwards each chosen width to sv_sign.
    if (mWidthPop == null) {
      mWidthPop = AbilitySignPop(this)
      mWidthPop?.setChooseWidthListener(object : AbilitySignPop.ChooseWidthCallback {
        override fun setSignWidth(width: Float) {
          sv_sign.setPaintWidth(width)
        }
      })
    }

    // A second tap on the pen icon closes the open popup.
    if (mWidthPop!!.isShowing) {
      mWidthPop?.dismiss()
    } else {
      iv_sign_pen.getLocationOnScreen(mLocation)
      // Places the popup 250 px above the icon's top at x 0, e.g. icon y 1800 gives popup y 1550.
      mWidthPop?.showAtLocation(iv_sign_pen, Gravity.NO_GRAVITY, 0, mLocation[1] - 250)
    }
  }

  override fun onDestroy() {
    // Drops the selector references held by this activity before teardown.
    mColorSelectView.clear()
    super.onDestroy()
  }
}
