package com.zy.mentor.util

import android.app.Activity
import com.zy.mentor.dialog.MasterEmployeeDialog
import com.zy.mentor.dialog.MasterOutFailureDialog
import com.zy.mentor.dialog.MasterOutSucDialog
import com.zy.mentor.dialog.MasterPostChangeDialog
import com.zy.mentor.dialog.MasterRefusedfRealtionDialog
import com.zy.mentor.dialog.PrenticeOpenDialog

/**
 * Builds and shows the mentor notice dialogs for one screen. The graduation dialog is kept so the
 * screen can share from it or close it later.
 */
class MasterDialogUtil(private val activity: Activity) {

    private var mOutSucDialog: MasterOutSucDialog? = null

    fun showOpenMasterDialog(isPrentice: Boolean, callback: PrenticeOpenDialog.OpenMasterCallback) {
        val dialog = PrenticeOpenDialog(activity, isPrentice)
        dialog.setMasterListener(callback)
        dialog.show()
    }

    fun showEmployeeDialog() {
        MasterEmployeeDialog(activity).show()
    }

    fun showOutSuccessDialog(id: String?, callback: MasterOutSucDialog.MasterOutSucCallback) {
        val dialog = MasterOutSucDialog(activity, id)
        dialog.setMasterOutSucListener(callback)
        mOutSucDialog = dialog
        dialog.show()
    }

    fun getOutSucDialog(): MasterOutSucDialog? = mOutSucDialog

    fun showOutFailureDialog() {
        MasterOutFailureDialog(activity).show()
    }

    fun showPostChangeDialog(callback: MasterPostChangeDialog.MasterPostCallback) {
        val dialog = MasterPostChangeDialog(activity)
        dialog.setMasterPostListener(callback)
        dialog.show()
    }

    /** type 1: the apprentice request was refused; type 2: the early-leave request was refused. */
    fun showRefusedRelationDialog(type: Int, callback: MasterRefusedfRealtionDialog.MasterRefusedCallback) {
        val dialog = MasterRefusedfRealtionDialog(activity, type)
        dialog.setMasterRefuseListener(callback)
        dialog.show()
    }
}
