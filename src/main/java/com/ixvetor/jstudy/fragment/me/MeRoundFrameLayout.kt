/*
 * Clips its children to rounded corners. It draws them into an offscreen layer, erases each
 * corner's outside region with a DST_OUT paint, then composites the layer back. All four radii
 * start at 5dp and are not changed elsewhere in this class, so every corner shares one radius.
 * dispatchDraw fixes the order: layer, children, four corner cut-outs, restore. The corner helpers
 * rebuild their paths from the current width and height on every draw.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

/**
 * 我的页面使用的圆角FrameLayout
 */
class MeRoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Radii in pixels; a value of 0 or less skips that corner entirely.
     */
    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    private var bottomRightRadius: Float = 0f
    private val roundPaint = Paint()
    private val imagePaint = Paint()

    init {
        // 5dp converted to pixels for the current density, for example 10px at density 2.0.
        val defaultValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5F, resources.displayMetrics)
        topLeftRadius = defaultValue
        topRightRadius = defaultValue
        bottomLeftRadius = defaultValue
        bottomRightRadius = defaultValue

        roundPaint.color = Color.WHITE
        roundPaint.isAntiAlias = true
        roundPaint.style = Paint.Style.FILL
        // DST_OUT keeps destination pixels only where this paint draws nothing, so each filled
        // corner path turns the children's pixels under it transparent. The white color only
        // supplies full alpha.
        roundPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // With no xfermode on the layer paint, restore composites the finished layer normally.
        imagePaint.xfermode = null
    }

    /**
     * 具体实现思路为：
     * 1、在与画布同大小的新图层上绘制子元素
     * 2、用合成模式为DST_OUT的画笔在四个角画出圆角以外的区域，将其挖掉
     * 3、还原图层
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The separate layer limits the erasing to the children. Drawing with DST_OUT straight
        // onto the canvas would also clear whatever was drawn below this view.
        canvas.saveLayer(RectF(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat()),
                imagePaint, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)
        drawTopLeft(canvas)
        drawTopRight(canvas)
        drawBottomLeft(canvas)
        drawBottomRight(canvas)
        canvas.restore()
    }

    /**
     * 分别画左上、右上、左下、右下四个角
     */
    private fun drawTopLeft(canvas: Canvas) {
        if (topLeftRadius > 0) {
            val path = Path()
            // Traces the corner square's two outer edges from (0, r) to (r, 0). The arc on the 2r
            // oval then starts at -90° (top point (r, 0)) and sweeps -90° to 180° (left point (0,
            // r)). Closing yields the sliver between the square corner and the quarter circle;
            // with r = 10 that is a 10x10 square minus its rounded part.
            path.moveTo(0F, topLeftRadius)
            path.lineTo(0F, 0F)
            path.lineTo(topLeftRadius, 0F)
            path.arcTo(RectF(0F, 0F, topLeftRadius * 2, topLeftRadius * 2),
                    -90F, -90F)
            path.close()
            canvas.drawPath(path, roundPaint)
        }
    }


    private fun drawTopRight(canvas: Canvas) {
        if (topRightRadius > 0) {
            val right = width.toFloat()
            val path = Path()
            // Same shape mirrored: the arc starts at 0° (right edge, y = r) and sweeps back to
            // 270° (top edge, x = right - r), ending where the path began.
            path.moveTo(right - topRightRadius, 0F)
            path.lineTo(right, 0F)
            path.lineTo(right, topRightRadius)
            path.arcTo(RectF(right - topRightRadius * 2, 0F, right,
                    topRightRadius * 2), 0F, -90F)
            path.close()
            canvas.drawPath(path, roundPaint)
        }
    }

    private fun drawBottomLeft(canvas: Canvas) {
        if (bottomLeftRadius > 0) {
            val bottom = height.toFloat()
            val path = Path()
            // The arc runs from 90° (bottom edge, x = r) to 180° (left edge, y = bottom - r),
            // returning to the starting point.
            path.moveTo(0F, bottom - bottomLeftRadius)
            path.lineTo(0F, bottom)
            path.lineTo(bottomLeftRadius, bottom)
            path.arcTo(RectF(0F, bottom - bottomLeftRadius * 2,
                    bottomLeftRadius * 2, bottom), 90F, 90F)
            path.close()
            canvas.drawPath(path, roundPaint)
        }
    }

    private fun drawBottomRight(canvas: Canvas) {
        if (bottomRightRadius > 0) {
            val bottom = height.toFloat()
            val right = width.toFloat()
            val path = Path()
            // The arc runs from 0° (right edge, y = bottom - r) to 90° (bottom edge, x = right -
            // r), joining the straight lines at both ends.
            path.moveTo(right - bottomRightRadius, bottom)
            path.lineTo(right, bottom)
            path.lineTo(right, bottom - bottomRightRadius)
            path.arcTo(RectF(right - bottomRightRadius * 2,
                    bottom - bottomRightRadius * 2, right,
                    bottom), 0F, 90F)
            path.close()
            canvas.drawPath(path, roundPaint)
        }
    }
}
