/*
 * Edit text that draws a fixed suffix string just after whatever the user typed, using a paint
 * copied from the field's text color and size.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.EditText

class EditTextWithSuffix(context: Context, attrs: AttributeSet) : EditText(context, attrs) {

    private val suffixPaint = TextPaint()

    var suffix: String = ""
    private var minSuffixX: Float = 0F

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The suffix is drawn right after the typed text
        val textWidth = suffixPaint.measureText(text.toString()).toInt() + paddingLeft
        canvas.drawText(suffix, maxOf(textWidth.toFloat(), minSuffixX), baseline.toFloat(), suffixPaint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        with(suffixPaint) {
            color = currentTextColor
            textSize = this@EditTextWithSuffix.textSize
            textAlign = Paint.Align.LEFT
        }
    }
}
