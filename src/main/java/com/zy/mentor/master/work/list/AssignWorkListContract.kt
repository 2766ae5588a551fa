/*
 * Defines the view and presenter pair for a list of assigned work: the presenter loads work pages,
 * class names and deletions, and reports each outcome back through the view callbacks.
 */
package com.zy.mentor.master.work.list

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterWorkInfo

interface AssignWorkListContract {

    interface View : IBaseView{
        fun initData(data : List<MasterWorkInfo>?)
        fun refreshComplete()
        fun initClassData(data : List<String>)
        fun deleteSuccess()
    }

    interface Presenter : IPresenter{
        /**
         * @param taskId 任务Id
         * @param categoryBatch 批次
         * @param taskStatus 状态 null:所有状态 1:待提交 2:待点评 3：已点评  5：已过期
         */
        fun getWorkInfo(taskId : String,categoryBatch: String?,taskStatus:String?,startNum : Int)
        fun getClassList(taskId: String)
        /**
         * id is nullable; the presenter rejects a null or empty id before any request is made.
         */
        fun deleteWorkTask(id: String?, taskSubject: String, taskTarget: String, endTime: String, assignUserId: String)
    }
}
