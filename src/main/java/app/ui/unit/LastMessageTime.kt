package app.ui.unit

import androidx.compose.ui.graphics.Color

/**
 * Pairs a time text with the Color it is drawn in.
 */
data class LastMessageTime(
    val time: String,
    val color: Color
)
