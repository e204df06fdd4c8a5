package app.format

/** This many density-independent pixels in screen pixels. */
fun Float.dpToPx(): Int = dpToPx(this)
