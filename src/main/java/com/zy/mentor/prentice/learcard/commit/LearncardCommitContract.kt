/*
 * Extends the detail screen contract so the commit screen reuses its card loading, adding a
 * grading call on the presenter and a success callback on the view.
 */
package com.zy.mentor.prentice.learcard.commit

import com.zy.mentor.prentice.learcard.detail.LearncardDetailContract

interface LearncardCommitContract {
    interface View : LearncardDetailContract.View {
        fun msGradeSuccess()
    }

    interface Presenter: LearncardDetailContract.Presenter {
        fun gradeAndComment(relationId:String?,masterId:String?,discipleId:String?,masterCommentYs:String?,masterCommentDts:String?,masterCommentYj:String?)
    }
}
