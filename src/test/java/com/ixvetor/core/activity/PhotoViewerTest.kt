package com.ixvetor.core.activity

import android.view.View
import android.widget.TextView
import com.github.chrisbanes.photoview.PhotoViewPager
import com.ixvetor.core.R
import com.ixvetor.jstudy.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** C1: picked images open in the full-screen pager at the tapped one, "n/N" following the swipes. */
class PhotoViewerTest : AppTest() {

    @Test
    fun pickedImagesOpenAtTheTappedOneAndCountAlong() {
        val host = launch<androidx.appcompat.app.AppCompatActivity>()
        PhotoPagerActivity.nav(host, listOf("file:///a.png", "file:///b.png", "file:///c.png"), 1, canDownLoad = false)
        val viewer = launch<PhotoPagerActivity>(nextStarted())

        assertEquals("2/3", viewer.findViewById<TextView>(R.id.pageText).text.toString())
        assertEquals(View.INVISIBLE, viewer.findViewById<View>(R.id.download).visibility)
        val pager = viewer.findViewById<PhotoViewPager>(R.id.pager)
        assertEquals(1, pager.currentItem)
        pager.setCurrentItem(2, false)
        assertEquals("3/3", viewer.findViewById<TextView>(R.id.pageText).text.toString())
    }
}
