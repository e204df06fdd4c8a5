package app.theme

import androidx.compose.ui.graphics.Color

// Snackbar backgrounds for a finished / failed action: background_success and
// background_critical in res/values/colors.xml (held as values: callers keep them in state).
val colorSuccess = Color(0xFF388E3C)
val colorError = Color(0xFFD32F2F)
