/*
 * A text span that copies a Compose DrawStyle onto the platform TextPaint whenever the text is
 * drawn, so text is filled or outlined. Fill only sets the paint style. Stroke also sets width,
 * miter, join, cap and path effect, converted with the two mapping helpers.
 */
package ui.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

internal class DrawStyleSpan(private val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {

	/**
	 * Any cap outside the three known values falls back to BUTT; toJoin likewise falls back to
	 * MITER.
	 */
	private fun toCap(cap: StrokeCap): Paint.Cap = when (cap) {
		StrokeCap.Butt   -> Paint.Cap.BUTT
		StrokeCap.Round  -> Paint.Cap.ROUND
		StrokeCap.Square -> Paint.Cap.SQUARE
		else             -> Paint.Cap.BUTT
	}

	private fun toJoin(join: StrokeJoin): Paint.Join = when (join) {
		StrokeJoin.Miter -> Paint.Join.MITER
		StrokeJoin.Round -> Paint.Join.ROUND
		StrokeJoin.Bevel -> Paint.Join.BEVEL
		else             -> Paint.Join.MITER
	}

	override fun updateDrawState(paint: TextPaint?) {
		paint ?: return
		when (val style = drawStyle) {
			is Fill   -> paint.style = Paint.Style.FILL
			is Stroke -> {
				paint.style = Paint.Style.STROKE
				paint.strokeWidth = style.width
				paint.strokeMiter = style.miter
				paint.strokeJoin = toJoin(style.join)
				paint.strokeCap = toCap(style.cap)
				// A stroke without a path effect sets null, clearing any effect already on the
				// paint.
				paint.pathEffect = style.pathEffect?.asAndroidPathEffect()
			}
		}
	}
}
