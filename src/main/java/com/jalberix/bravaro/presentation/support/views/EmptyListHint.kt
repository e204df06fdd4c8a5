/*
 * Placeholder view that shows an icon, title and message taken from XML attributes; any attribute
 * left out hides its view.
 */
package com.jalberix.bravaro.presentation.support.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.LayoutEmptyListHintBinding
import app.resources2.StyleableIds

class EmptyListHint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated in a property initializer, which runs before init, so the views exist when the
     * attributes are applied.
     */
    val binding: LayoutEmptyListHintBinding =
        LayoutEmptyListHintBinding.inflate(LayoutInflater.from(context), this)


    init {
        // Indexes follow the styleable array: 0 is the icon, 1 the message and 2 the title.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.emptyListHintAttrs, 0, 0)

        val defaultIcon: Drawable? = typedArray.getDrawable(0)
        val defaultMessage = typedArray.getString(1)
        val defaultTitle = typedArray.getString(2)

        // setImageDrawable returns Unit rather than null, so the run branch runs only when no icon
        // was given.
        defaultIcon?.let { binding.icon.setImageDrawable(it) } ?: run { binding.icon.visibility = View.GONE }

        defaultTitle?.let { binding.title.text = it } ?: run { binding.title.visibility = View.GONE }

        defaultMessage?.let { binding.message.text = it } ?: run { binding.message.visibility = View.GONE }

        typedArray.recycle()
    }
}
