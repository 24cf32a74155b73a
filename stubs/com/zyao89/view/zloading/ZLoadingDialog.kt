// Stand-in for ZLoading (com.zyao89.view.zloading), which no registry here serves: a small
// replacement written from this app's calls alone, with only those members.
package com.zyao89.view.zloading

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds a dialog that cannot be cancelled by the user, holding a DoubleCircleView above an
 * optional hint text: each setter only stores a value and returns the builder, show() reads those
 * values to lay out a vertical LinearLayout sized by screen density, and dismissing the dialog
 * (including through cancel()) stops the view's endlessly repeating ValueAnimator. The type passed
 * to setLoadingBuilder is stored but not read when drawing.
 */
enum class Z_TYPE { DOUBLE_CIRCLE }

/**
 * A dialog with an animated loading mark and a hint text, in the colours, size and speed given.
 */
class ZLoadingDialog(private val context: Context) {
    private var type = Z_TYPE.DOUBLE_CIRCLE
    private var loadingColor = Color.BLACK
    private var hintText: String? = null
    private var hintTextSize = 16f
    private var hintTextColor = Color.BLACK
    private var durationTime = 1.0
    private var backgroundColor = Color.WHITE
    private var dialog: Dialog? = null

    fun setLoadingBuilder(type: Z_TYPE) = apply { this.type = type }

    fun setLoadingColor(color: Int) = apply { loadingColor = color }

    fun setHintText(text: String) = apply { hintText = text }

    fun setHintTextSize(size: Float) = apply { hintTextSize = size }

    fun setHintTextColor(color: Int) = apply { hintTextColor = color }

    /**
     * A factor on the animation's time: 0.5 turns twice as fast.
     */
    fun setDurationTime(time: Double) = apply { durationTime = time }

    fun setDialogBackgroundColor(color: Int) = apply { backgroundColor = color }

    fun show(): Dialog {
        val density = context.resources.displayMetrics.density
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setBackgroundColor(backgroundColor)
        val padding = (24 * density).toInt()
        layout.setPadding(padding, padding, padding, padding)
        val mark = DoubleCircleView(context, loadingColor, (1000 * durationTime).toLong())
        layout.addView(mark, LinearLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt()))
        hintText?.let {
            val textView = TextView(context)
            textView.text = it
            textView.setTextColor(hintTextColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintTextSize)
            textView.setPadding(0, (12 * density).toInt(), 0, 0)
            layout.addView(textView)
        }
        val newDialog = Dialog(context)
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        newDialog.setContentView(layout)
        newDialog.setCancelable(false)
        newDialog.setOnDismissListener { mark.stop() }
        newDialog.show()
        dialog = newDialog
        return newDialog
    }

    fun cancel() {
        dialog?.cancel()
        dialog = null
    }

    /**
     * Two arcs turning in opposite directions.
     */
    private class DoubleCircleView(context: Context, color: Int, duration: Long) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val rect = RectF()
        private var angle = 0f
        private val animator = ValueAnimator.ofFloat(0f, 360f)

        init {
            paint.color = color
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 4 * context.resources.displayMetrics.density
            animator.duration = duration
            animator.repeatCount = ValueAnimator.INFINITE
            animator.addUpdateListener { angle = it.animatedValue as Float; invalidate() }
            animator.start()
        }

        fun stop() = animator.cancel()

        override fun onDraw(canvas: Canvas) {
            val inset = paint.strokeWidth
            rect.set(inset, inset, width - inset, height - inset)
            canvas.drawArc(rect, angle, 270f, false, paint)
            rect.inset(width / 5f, height / 5f)
            canvas.drawArc(rect, -angle, 270f, false, paint)
        }
    }
}
