/*
 * Covers two core helpers under Robolectric: the paging counter and the dialog queue. The counter
 * moves by 15 per loadMore, as 0 to 15 to 30, and refresh sets it back to 0 with isRefresh true.
 * The queue shows dialogs one at a time in level order, waiting until each lower level has been
 * shown and dismissed or skipped.
 */
package com.ixvetor.core

import android.app.Activity
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.base.CoreApp
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.DialogSeqManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CoreApp::class)
class PagingAndDialogQueueTest {

    @Test
    fun refreshManagerPagesBy15AndRefreshStartsAgain() {
        val manager = RefreshManager()
        assertEquals(0, manager.startNum)
        assertTrue(manager.isRefresh)
        manager.loadMore()
        manager.loadMore()
        assertEquals(30, manager.startNum)
        assertFalse(manager.isRefresh)
        manager.refresh()
        assertEquals(0, manager.startNum)
        assertTrue(manager.isRefresh)
    }

    @Test
    fun queuedDialogsShowByLevelAfterLowerLevelsAreSkippedOrDismissed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the queue is a singleton: start from a fresh one, whatever an earlier test left in it
        DialogSeqManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val queue = DialogSeqManager.getInstance()
        queue.resetLowestLevel()
        val second = BaseDialog(activity).apply { level = 2 }
        val third = BaseDialog(activity).apply { level = 3 }

        // Added out of order, 3 before 2; the queue still shows 2 first.
        queue.addDialog(third)
        queue.addDialog(second)
        assertFalse(second.isShowing || third.isShowing)   // level 1 has neither come nor been skipped

        queue.skipDialog(1)
        assertTrue(second.isShowing)
        assertFalse(third.isShowing)

        // Dismissing the shown dialog lets the queue go on to the next level, and after the last
        // one the list is empty.
        second.dismiss()
        assertTrue(third.isShowing)
        third.dismiss()
        assertTrue(queue.dialogs.isEmpty())
    }
}
