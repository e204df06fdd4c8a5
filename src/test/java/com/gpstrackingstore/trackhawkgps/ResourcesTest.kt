package com.gpstrackingstore.trackhawkgps

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The resource table that aapt makes holds the app's and the libraries' resources, and their widgets inflate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    @Test
    fun materialWidgetsInflateUnderTheAppTheme() {
        val app = RuntimeEnvironment.getApplication()
        // Read from the app's own table, not a library's.
        assertEquals("TrackHawk GPS", app.getString(R.string.app_name))

        // Material widgets throw when inflated under a theme that is not a Material Components
        // one, so the app theme is applied.
        val themed = ContextThemeWrapper(app, R.style.AppTheme)
        val month = LayoutInflater.from(themed)
            .inflate(com.google.android.material.R.layout.mtrl_calendar_month, LinearLayout(themed), false)
        assertNotNull(month.findViewById(com.google.android.material.R.id.month_grid))
        assertEquals("ok", MaterialButton(themed).apply { text = "ok" }.text.toString())
    }
}
