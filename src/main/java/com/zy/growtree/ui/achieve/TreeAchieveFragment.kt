/*
 * Shows one certificate page: the tree name, an n/m serial when the tree has more than one
 * certificate, a congratulation sentence, and the certificate image. getInstance stores the
 * TreeAchieve as a Parcelable argument. onViewCreated reads that argument back and passes it to
 * initData, which fills every view. formateData turns the plant time string into the date that
 * appears in the sentence.
 */
package com.zy.growtree.ui.achieve

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixvetor.core.base.mvp.BaseMvpFragment
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.widget.RoundTransform
import com.zy.growtree.R
import com.zy.growtree.bean.TreeAchieve

import java.text.SimpleDateFormat

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class TreeAchieveFragment :BaseMvpFragment(){

    companion object {
        /**
         * Keeping the certificate in the arguments lets the system rebuild the fragment with the
         * same data.
         */
        fun getInstance(achieve: TreeAchieve): Fragment {
            val achieveFragment = TreeAchieveFragment()
            val bundle = Bundle()
            bundle.putParcelable("achieve",achieve)
            achieveFragment.arguments = bundle
            return achieveFragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.tree_fragment_achieve
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load(R.mipmap.tree_ic_achieve_name_bg).into(requireView().findViewById<ImageView>(R.id.tree_iv_achieve_type_bg))
        // If there are no arguments or no parcelable, only the background image is loaded.
        arguments?.getParcelable<TreeAchieve>("achieve")?.run { initData(this) }
    }

    private fun initData(achieve: TreeAchieve?) {
        if (achieve == null)return
        requireView().findViewById<TextView>(R.id.tv_achieve_tree).text = achieve.treeName

        // The activity sets the count and position in detail mode. The serial is shown only for a
        // count above 1, for example 2/3 on the second of three pages.
        if ((achieve.getUserCollectListCount) > 1){
            requireView().findViewById<TextView>(R.id.tv_achieve_serizal).apply {
                visibility = View.VISIBLE
                text = "${achieve.currentPosition}/${achieve.getUserCollectListCount}"
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_achieve_serizal).apply {
                visibility = View.GONE
                // The text is cleared as well as hidden.
                text = null
            }
        }

        /**
         * 描述文案为：
         * 恭喜你!${plantTime}种植的${treeName}树已养成!
         */
        val s = "恭喜你!" + formateData(achieve.plantTime) + "种植的" + (achieve.treeName
            ?: "") + "树已养成!"
        val treeName = achieve.treeName
        val string = SpannableString(s)
        // With a null treeName, the sentence contains no name, so no span is applied.
        if (treeName != null) {
            // The colour and bold spans cover the first occurrence of the name in the sentence,
            // which normally follows the prefix and the date.
            string.setSpan(ForegroundColorSpan(Color.parseColor("#181818")),
                s.indexOf(treeName), s.indexOf(treeName) + treeName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

            )
            string.setSpan(StyleSpan(Typeface.BOLD),
                s.indexOf(treeName), s.indexOf(treeName) + treeName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        requireView().findViewById<TextView>(R.id.tv_achieve_desc).text = string

        // The image is centre-cropped and its top corners are rounded by 5dp converted to pixels.
        // DiskCacheStrategy.RESOURCE stores the transformed result on disk.
        Glide.with(this).load(achieve.achievementUrl).transform(RoundTransform(5))
            .apply(RequestOptions().transform(
                CenterCrop(),RoundedCornersTransformation(
                    DisplayUtil.dp2px(requireContext(), 5f).toInt(), 0,
                    RoundedCornersTransformation.CornerType.TOP))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .into(requireView().findViewById<ImageView>(R.id.iv_achieve_achieve))

    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it as year, month and day. Null, empty
     * or unparseable input returns an empty string, so the sentence simply leaves out the date.
     */
    private fun formateData(plantTime:String?):String{
        if (TextUtils.isEmpty(plantTime)) return ""
        try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return SimpleDateFormat("yyyy年MM月dd日").format(simpleDateFormat.parse(plantTime))
        } catch (e: Exception) {
            return ""
        }
    }
}
