/*
 * Subclasses Animation without overriding anything, so it keeps the base behavior.
 */
package app.ui

import android.view.animation.Animation

internal class BlankAnimation : Animation()
