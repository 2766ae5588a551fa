/*
 * Defines both sides of the assign-task screen: the presenter creates an assignment, changes a
 * task or loads an earlier one, and answers through the view's initData, changeSuccess or
 * assignSuccess. changeWork takes recipient ids already joined into one string, while assignWork
 * takes a list.
 */
package com.zy.mentor.master.work.assign

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterAddWork

interface AssignWorkContract{
    interface View: IBaseView{
        /**
         * 修改成功
         */
        fun changeSuccess()

        /**
         * 布置成功
         */
        fun assignSuccess()

        /**
         * 上一次的数据
         */
        fun initData(data: MasterAddWork?)
    }

    interface Presenter: IPresenter{
        /**
         * 修改最新作业
         */
        fun changeWork(id: String, taskSubject: String, taskTarget: String, endTime: String, assignUserId :String)

        /**
         * 发布命题作业
         */
        fun assignWork(taskSubject: String, taskTarget: String, endTime: String, assignUserId :List<String>)

        /**
         * 上一次命题作业的数据
         */
        fun getLastWorkInfo(taskId: String?)
    }
}
