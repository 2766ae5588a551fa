/*
 * Rounds the corners of its children and can size itself to a width-to-height ratio. dispatchDraw
 * draws the children into an offscreen layer, then each corner helper fills the wedge between the
 * square corner and a quarter circle with a DST_OUT paint, erasing those pixels before the layer
 * is composited back. Radii and ratio come from XML attributes in init; setAspectRatio can change
 * the ratio later, and onMeasure reads it to fill in a missing exact dimension.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ixvetor.jstudy.R

class RoundAngleFrameLayout : FrameLayout {
    private var roundPaint: Paint? = null
    private var imagePaint: Paint? = null
    /**
     * Radii are in pixels, as getDimension converts them; a radius of 0 leaves that corner square.
     */
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    /**
     * Width divided by height; used only when exactly one dimension is measured EXACTLY.
     */
    private var mAspectRatio: Float? = 1f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout)
            // shared radius, used as the default for every corner
            val mRadius = array.getDimension(
                R.styleable.RoundAngleFrameLayout_raf_radius,
                0f
            )
            // Each corner falls back to raf_radius, itself defaulting to 0, so setting only
            // raf_radius rounds all four corners alike. Without attributes every radius stays 0
            // and the ratio stays 1.
            topLeftRadius = array.getDimension(
                R.styleable.RoundAngleFrameLayout_raf_top_left,
                mRadius
            )
            topRightRadius = array.getDimension(
                R.styleable.RoundAngleFrameLayout_raf_top_right,
                mRadius
            )
            bottomLeftRadius = array.getDimension(
                R.styleable.RoundAngleFrameLayout_raf_bottom_left,
                mRadius
            )
            bottomRightRadius = array.getDimension(
                R.styleable.RoundAngleFrameLayout_raf_bottom_right,
                mRadius
            )
            mAspectRatio = array.getFloat(R.styleable.RoundAngleFrameLayout_raf_aspect, 1f)
            array.recycle()
        }
        roundPaint = Paint()
        // With DST_OUT only alpha matters, so the opaque white erases the children completely
        // wherever a corner path is drawn.
        roundPaint!!.color = Color.WHITE
        roundPaint!!.isAntiAlias = true
        roundPaint!!.style = Paint.Style.FILL
        roundPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        // With no transfer mode the layer is composited back by ordinary source-over drawing.
        imagePaint = Paint()
        imagePaint!!.xfermode = null
    }

    fun setAspectRatio(ratio: Float) {
        mAspectRatio = ratio
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var mwidthMeasureSpec = widthMeasureSpec
        var mheightMeasureSpec = heightMeasureSpec
        // With ratio 1.5, an exact width of 300 gives an exact height of 200, and an exact height
        // of 200 gives an exact width of 300; toInt truncates the result. When both or neither
        // dimension is exact, the specs pass through unchanged.
        if (modeWidth != MeasureSpec.EXACTLY || modeHeight != MeasureSpec.EXACTLY) {
            if (modeWidth == MeasureSpec.EXACTLY) {
                mheightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (widthSize.toFloat() / mAspectRatio!!).toInt(),
                    MeasureSpec.EXACTLY
                )
            } else if (modeHeight == MeasureSpec.EXACTLY) {
                mwidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (heightSize.toFloat() * mAspectRatio!!).toInt(),
                    MeasureSpec.EXACTLY
                )
            }
        }
        super.onMeasure(mwidthMeasureSpec, mheightMeasureSpec)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The layer lets DST_OUT clear only the children's pixels; drawing the corners straight
        // onto the canvas would also erase what lies beneath the view. Children are drawn first,
        // then corners, then restore composites the result. The layout's own background is drawn
        // before dispatchDraw and is not rounded.
        canvas.saveLayer(
            RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
            imagePaint,
            Canvas.ALL_SAVE_FLAG
        )
        super.dispatchDraw(canvas)
        drawTopLeft(canvas)
        drawTopRight(canvas)
        drawBottomLeft(canvas)
        drawBottomRight(canvas)
        canvas.restore()
    }

    private fun drawTopLeft(canvas: Canvas) {
        if (topLeftRadius > 0) {
            val path = Path()
            // The path goes from (0, r) to the corner (0, 0) and on to (r, 0), then follows the
            // circle centred at (r, r) from its top (-90°) back 90° to its left side; with r = 20
            // the erased wedge lies outside the circle centred at (20, 20).
            path.moveTo(0f, topLeftRadius)
            path.lineTo(0f, 0f)
            path.lineTo(topLeftRadius, 0f)
            path.arcTo(RectF(0f, 0f, topLeftRadius * 2, topLeftRadius * 2), -90F, -90f)
            path.close()
            canvas.drawPath(path, roundPaint!!)
        }
    }

    private fun drawTopRight(canvas: Canvas) {
        if (topRightRadius > 0) {
            val width = width
            val path = Path()
            path.moveTo(width - topRightRadius, 0f)
            path.lineTo(width.toFloat(), 0f)
            path.lineTo(width.toFloat(), topRightRadius)
            // The arc starts at 0°, the oval's right point, which is the current point (width, r),
            // and sweeps back to the top point (width - r, 0); with width 200 and r 16 the oval
            // spans x = 168 to 200.
            path.arcTo(
                RectF(
                    width - topRightRadius * 2,
                    0f,
                    width.toFloat(),
                    topRightRadius * 2
                ), 0f, -90f
            )
            path.close()
            canvas.drawPath(path, roundPaint!!)
        }
    }

    private fun drawBottomLeft(canvas: Canvas) {
        if (bottomLeftRadius > 0) {
            val height = height
            val path = Path()
            path.moveTo(0f, height - bottomLeftRadius)
            path.lineTo(0f, height.toFloat())
            path.lineTo(bottomLeftRadius, height.toFloat())
            // Starts at 90°, the bottom point (r, height), and sweeps forward to the left point
            // (0, height - r).
            path.arcTo(
                RectF(
                    0f,
                    height - bottomLeftRadius * 2,
                    bottomLeftRadius * 2,
                    height.toFloat()
                ), 90f, 90f
            )
            path.close()
            canvas.drawPath(path, roundPaint!!)
        }
    }

    private fun drawBottomRight(canvas: Canvas) {
        if (bottomRightRadius > 0) {
            val height = height
            val width = width
            val path = Path()
            path.moveTo(width - bottomRightRadius, height.toFloat())
            path.lineTo(width.toFloat(), height.toFloat())
            path.lineTo(
                width.toFloat(),
                height - bottomRightRadius
            )
            // Starts at 0°, the right point (width, height - r), and sweeps forward to the bottom
            // point (width - r, height).
            path.arcTo(
                RectF(
                    width - bottomRightRadius * 2,
                    height - bottomRightRadius * 2,
                    width.toFloat(),
                    height.toFloat()
                ), 0f, 90f
            )
            path.close()
            canvas.drawPath(path, roundPaint!!)
        }
    }
}
