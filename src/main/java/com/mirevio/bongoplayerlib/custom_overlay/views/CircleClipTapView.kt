/*
 * Draws translucent double-tap feedback: a band over the tapped half of the view whose inner edge
 * bulges toward the middle, and inside it a circle that grows from the tap point. updatePosition
 * picks the side and rebuilds the band's path. resetAnimation restarts the growth, and each
 * animation frame sets currentRadius and redraws. The band path is used both to fill and to clip,
 * so the circle never shows outside the band.
 */
package com.mirevio.bongoplayerlib.custom_overlay.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Double-tap feedback: a rounded band on the tapped side of the view and a circle growing from
 * the tap point. When the circle animation ends, performAtEnd runs.
 */
class CircleClipTapView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val shapePath = Path()

    private var cx = 0f
    private var cy = 0f
    private var isLeft = true
    private var currentRadius = 0f
    private var minRadius = 0
    /**
     * Radii in pixels, set in init from 30dp and 400dp; at density 2 they are 60 and 800.
     */
    private var maxRadius = 0

    var performAtEnd: () -> Unit = {}

    var circleColor: Int
        get() = circlePaint.color
        set(value) {
            circlePaint.color = value
        }

    var circleBackgroundColor: Int
        get() = backgroundPaint.color
        set(value) {
            backgroundPaint.color = value
        }

    /** Width of the band's curved edge, in pixels. */
    var arcSize: Int = 80
        set(value) {
            field = value
            updatePath()
        }

    var circleAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 650
        addUpdateListener {
            val fraction = it.animatedValue as Float
            // Grows linearly: at density 2 and fraction 0.5 the radius is 60 + 740 × 0.5 = 430.
            currentRadius = minRadius + (maxRadius - minRadius) * fraction
            invalidate()
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // forceReset is true only while resetAnimation ends the animator, so an end forced
                // by a restart skips performAtEnd and only a natural finish runs it.
                if (!forceReset) performAtEnd.invoke()
            }
        })
    }
        private set

    var animationDuration: Long
        get() = circleAnimator?.duration ?: 650
        set(value) {
            circleAnimator?.duration = value
        }

    private var forceReset = false

    init {
        val density = resources.displayMetrics.density
        minRadius = (30f * density).toInt()
        maxRadius = (400f * density).toInt()
        circleColor = 0x30FFFFFF
        circleBackgroundColor = 0x18FFFFFF
    }

    /** Moves the circle to the tap point and picks the side from it. */
    fun updatePosition(x: Float, y: Float) {
        cx = x
        cy = y
        // A tap exactly on the center line counts as left; the path is rebuilt only when the side
        // changes.
        val newIsLeft = x <= width / 2f
        if (isLeft != newIsLeft) {
            isLeft = newIsLeft
            updatePath()
        }
    }

    /** Restarts the circle animation, running body first (e.g. to move the circle). */
    fun resetAnimation(body: () -> Unit) {
        // Set before end() so the end listener skips performAtEnd, and cleared before start() so
        // the next natural end runs it.
        forceReset = true
        circleAnimator?.end()
        body()
        forceReset = false
        circleAnimator?.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The band depends on width and height, so it is rebuilt for the new size.
        updatePath()
    }

    private fun updatePath() {
        val w = width.toFloat()
        val h = height.toFloat()
        val halfWidth = w * 0.5f
        shapePath.reset()
        if (isLeft) {
            shapePath.moveTo(0f, 0f)
            shapePath.lineTo(halfWidth - arcSize, 0f)
            // The control point sits arcSize past the center while both ends sit arcSize short of
            // it, so the curve's midpoint lands on the center: width 1000 and arcSize 80 give ends
            // at 420, control at 580 and 0.25×420 + 0.5×580 + 0.25×420 = 500.
            shapePath.quadTo(halfWidth + arcSize, h / 2, halfWidth - arcSize, h)
            shapePath.lineTo(0f, h)
        } else {
            shapePath.moveTo(w, 0f)
            shapePath.lineTo(halfWidth + arcSize, 0f)
            shapePath.quadTo(halfWidth - arcSize, h / 2, halfWidth + arcSize, h)
            shapePath.lineTo(w, h)
        }
        shapePath.close()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // Clipping to the band keeps the circle inside it; save and restore drop the clip after
        // drawing.
        canvas.clipPath(shapePath)
        canvas.drawPath(shapePath, backgroundPaint)
        canvas.drawCircle(cx, cy, currentRadius, circlePaint)
        canvas.restore()
    }
}
