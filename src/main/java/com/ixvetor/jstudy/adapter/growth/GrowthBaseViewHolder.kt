/*
 * Binds one course slot inside a growth row. A slot whose index lies past the data is blanked.
 * Otherwise the slot is sized, filled, and made clickable only for middle items the intrude type
 * allows. A click opens the lesson detail screen and posts the item on the event bus.
 */
package com.ixvetor.jstudy.adapter.growth

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.view.growth.GrowthCourseItemView

open class GrowthBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun initIndexInfo(data: List<GrowthCourseInfo>,
                      index: Int, intrudeType: Int, childView: GrowthCourseItemView,
                      courseIds: ArrayList<GrowthIntr>?){
        when{
            index < data.size -> {
                val item = data[index]
                initLayoutParam(childView, item)
                childView.initItemView(item)
                if(!item.isStart && !item.isEnd){
                    // An intrudeType of -1 makes every middle item clickable, 1 makes only
                    // unlocked ones clickable, and any other value none; for example, type 1 with
                    // isLocked true clears the listener.
                    if(intrudeType != -1 && (intrudeType != 1 || item.isLocked)){
                        // Listeners are cleared explicitly because a recycled view would otherwise
                        // keep the click action from its previous binding.
                        childView.setOnClickListener(null)
                    }else{
                        childView.setOnClickListener {
                            LessonDetailActivity.startThisActivity(itemView.context,
                                item.lessonId, true,
                                item.growCourseId, courseIds)
                            LiveEventBus.get().with("growth_go_this_intr")
                                .post(item)
                        }
                    }

                }else{
                    childView.setOnClickListener(null)
                }
            }
            else -> {
                childView.clearAllImage()
                childView.setOnClickListener(null)
            }
        }
    }

    private fun initLayoutParam(childView: GrowthCourseItemView,
                                item: GrowthCourseInfo){
        // The cast requires the slot's parent to be a ConstraintLayout and throws
        // ClassCastException otherwise.
        val childParam = childView.layoutParams as
                ConstraintLayout.LayoutParams
        when{
            item.isStart -> {
                childParam.matchConstraintPercentWidth = 0.182f
                childParam.dimensionRatio = "w,0.971f"
            }
            item.isEnd ->{
                childParam.matchConstraintPercentWidth = 0.161f
                childParam.dimensionRatio = "w,0.848f"
            }
            else -> {
                // isPass is compared as a string, so only the exact text "1" takes the passed
                // size.
                if(item.isPass == "1"){
                    childParam.matchConstraintPercentWidth = 0.14f
                    childParam.dimensionRatio = "w,1.254f"
                }else{
                    childParam.matchConstraintPercentWidth  =  0.141f
                    childParam.dimensionRatio = "w,0.905f"
                }

            }
        }
        // Assigning the params back makes the view request a new layout with the changed size.
        childView.layoutParams = childParam
    }
}
