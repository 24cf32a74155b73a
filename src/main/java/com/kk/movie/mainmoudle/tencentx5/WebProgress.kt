/*
 * A horizontal bar drawn as a gradient rectangle whose width follows a value from 0 to 100.
 * Callers set the two colours, then show, update and hide the bar.
 */
package com.kk.movie.mainmoudle.tencentx5

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 网页加载进度条
 */
class WebProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startColor = 0
    private var endColor = 0
    private var progress = 0

    fun setColor(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        invalidate()
    }

    fun show() {
        // Each show starts the bar empty.
        progress = 0
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    fun setWebProgress(newProgress: Int) {
        // Clamped so out-of-range input draws an empty or full bar; for example, 130 becomes 100.
        progress = newProgress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Filled width as a fraction of the view: at width 400 and progress 25, right is 10000 /
        // 100 = 100.
        val right = width * progress / 100f
        // The gradient spans the whole width, not just the filled part, so the colour at a given x
        // stays the same as progress grows.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, right, height.toFloat(), paint)
    }
}
