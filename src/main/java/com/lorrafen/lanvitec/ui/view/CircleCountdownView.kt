/*
 * Draws a circular countdown: a filled disc, a ring arc that shrinks as progress nears 100, and in
 * the middle either a tinted image or the remaining time as text. setProgress and setImage store
 * state and post a redraw. onSizeChanged works out the centre, the inner arc padding and the image
 * size that onDraw and its helpers read. setImage can scale a bitmap only once that size is known,
 * so onSizeChanged rescales any image set before layout.
 */
package com.lorrafen.lanvitec.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

internal class CircleCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth: Float = 5.0f
    private val startAngle = 270.0f
    private val fillColor = translucentWhite
    private val strokeColor = translucentBlack

    private val fillPaint: Paint
    private val ringPaint: Paint
    private val textPaint: Paint
    private val bitmapPaint: Paint

    private var progressPercent = 100
    private var arcPadding = 0f
    private var centerX = 54f
    private var centerY = 54f
    private var padding = 0f
    private var imageSize = 0
    private var remainingTime: Long = 0
    private val arcBounds = RectF()

    private var image: Bitmap? = null
    private var scaledImage: Bitmap? = null

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Insets the circle by the largest of the stroke width and the four view paddings; with
        // all paddings zero this is 5.
        padding = listOf(
            strokeWidth.toInt(),
            paddingLeft,
            paddingRight,
            paddingTop,
            paddingBottom
        ).maxOrNull()?.toFloat() ?: 0f

        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL

        ringPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        ringPaint.color = strokeColor
        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeWidth = strokeWidth

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        textPaint.color = strokeColor
        textPaint.style = Paint.Style.FILL
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER

        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        bitmapPaint.style = Paint.Style.FILL
        bitmapPaint.isAntiAlias = true
    }

    private fun drawRing(canvas: Canvas) {
        val percent = progressPercent * 360 * 0.01f
        // Progress 25 gives 25 * 3.6 = 90, so the arc sweeps 270 degrees clockwise from the top
        // (startAngle 270); at 100 the sweep is 0.
        val sweepAngle = 360 - percent
        // The bounds are a square sized from the width and centred on centerY; with w = h = 200
        // and padding 5, arcPadding is 23.75 and the square runs from 28.75 to 171.25 on both
        // axes.
        arcBounds.set(
            padding + arcPadding,
            centerY - centerX + padding + arcPadding,
            centerX * 2.0f - padding - arcPadding,
            centerY + centerX - padding - arcPadding
        )
        // The whole disc is filled first so the stroked arc lands on top of it.
        canvas.drawArc(arcBounds, 0f, 360f, false, fillPaint)
        canvas.drawArc(
            arcBounds,
            startAngle,
            sweepAngle,
            false,
            ringPaint
        )
    }

    private fun drawImage(
        canvas: Canvas,
        bitmap: Bitmap
    ) {
        // Subtracting half of imageSize (integer-halved) puts the bitmap's centre on the view's
        // centre.
        canvas.drawBitmap(
            bitmap,
            (centerX - imageSize / 2).toInt().toFloat(),
            (centerY - imageSize / 2).toInt().toFloat(),
            bitmapPaint
        )
    }

    private fun drawText(canvas: Canvas) {
        val text = "$remainingTime"
        textPaint.textSize = imageSize.toFloat()

        val textX = measuredWidth / 2
        val textH = measuredHeight / 2
        // Half of the negated ascent plus descent moves the baseline down so the glyphs sit
        // centred on textH.
        val mTextHeight = -(textPaint.descent() + textPaint.ascent()) / 2.0f
        val textY = (textH + mTextHeight).toInt()
        canvas.drawText(text, textX.toFloat(), textY.toFloat(), textPaint)
    }

    private fun applyTint(bitmap: Bitmap) {
        val mPaint = Paint()
        // Multiplies each colour channel by strokeColor's and adds nothing, then draws the result
        // back onto the same bitmap in place.
        mPaint.colorFilter =
            LightingColorFilter(strokeColor, 0x000000)
        Canvas(bitmap).drawBitmap(
            bitmap,
            0.0f,
            0.0f,
            mPaint
        )
    }

    fun setProgress(
        percent: Int,
        remainingTime: Long
    ) {
        this.progressPercent = percent
        this.remainingTime = remainingTime
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val scaledImage = scaledImage
        // With no time left and no image there is nothing to show, so even the ring is skipped.
        if (remainingTime == 0L && scaledImage == null) {
            return
        }

        drawRing(canvas)
        if (scaledImage != null) {
            drawImage(canvas, scaledImage)
        } else {
            drawText(canvas)
        }
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldW: Int,
        oldH: Int
    ) {
        super.onSizeChanged(w, h, oldW, oldH)

        // An eighth of the width inside the padding, for example (200 - 10) * 0.25 / 2 = 23.75.
        arcPadding = (((w - 2 * padding) * 0.25f) / 2)
        with (w / 2.0f) {
            centerX = this
            centerY = h / 2.0f
        }
        // For w = h = 200 and padding 5 this is 100 - 5 - 23.75, truncated to 71; a result of zero
        // or less skips scaling below.
        imageSize = (centerX - padding - arcPadding).toInt()

        image?.let { image ->
            if (imageSize > 0) {
                scaledImage = Bitmap.createScaledBitmap(image, imageSize, imageSize, true)
                scaledImage?.let { scaledImage ->
                    applyTint(scaledImage)
                }
            }
        }
    }

    fun setImage(image: Bitmap?) {
        when {
            image != null && imageSize > 0 -> {
                this.image = image
                scaledImage = Bitmap.createScaledBitmap(image, imageSize, imageSize, true)
                scaledImage?.let { scaledImage ->
                    applyTint(scaledImage)
                    progressPercent = 100 //full progress: no ring arc is drawn over the image
                }
            }
            else -> {
                // A null image also lands here and clears both fields, so onDraw shows text.
                // Before layout, while imageSize is 0, the raw bitmap is shown unscaled and
                // untinted until onSizeChanged replaces it.
                this.image = image
                scaledImage = image
            }
        }
        postInvalidate()
    }
}
