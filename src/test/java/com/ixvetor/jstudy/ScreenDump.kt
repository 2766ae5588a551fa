/*
 * Debugging aid that makes a view hierarchy readable to a person. tree writes one indented line
 * per view, texts gathers the strings of TextViews, and png renders the view into an image file.
 */
package com.ixvetor.jstudy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** Shows a person what the screen holds: an indented view tree with ids and texts, and a PNG. */
object ScreenDump {
    fun tree(v: View, depth: Int = 0): String = buildString {
        // getResourceEntryName throws for ids that have no resource entry, so runCatching drops
        // the id rather than failing the dump.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        append("  ".repeat(depth)).append(v.javaClass.simpleName)
        if (id != null) append(" #").append(id)
        // Left and top are relative to the parent: a child at 0,48 sized 320 by 40 prints [0,48
        // 320x40].
        append(" [${v.left},${v.top} ${v.width}x${v.height}]")
        if (v.visibility != View.VISIBLE) append(" (hidden)")
        if (v is TextView && v.text.isNotEmpty()) append(" \"").append(v.text).append('"')
        append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) append(tree(v.getChildAt(i), depth + 1))
    }

    fun texts(v: View): List<String> = when {
        // Depth-first, and hidden views and empty texts are included.
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun png(v: View, file: File): File {
        // The view must be laid out first, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
