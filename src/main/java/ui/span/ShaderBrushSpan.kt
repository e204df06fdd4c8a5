package ui.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

/**
 * Paints text with [shaderBrush] sized by the last [setSize] call.
 * While the size is [Size.Unspecified] no shader is set; the last created shader is reused for the same size.
 * */
internal class ShaderBrushSpan(
	private val shaderBrush: ShaderBrush,
	private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
	private var cachedShader: Pair<Size, Shader>? = null
	private var size: Size = Size.Unspecified
	fun setSize(size: Size) {
		this.size = size
	}

	override fun updateDrawState(textPaint: TextPaint) {
		// NaN leaves the paint's alpha as it is; otherwise 0..1 maps to 0..255, for example 0.5
		// gives 128.
		if (!alpha.isNaN()) textPaint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
		if (size == Size.Unspecified) {
			return
		}
		// A new shader is built only when the size differs from the cached one.
		val shader = if (cachedShader?.first == size) {
			cachedShader!!.second
		} else shaderBrush.createShader(size)
		textPaint.shader = shader
		cachedShader = size to shader
	}
}
