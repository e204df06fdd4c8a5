/*
 * Hands out the one Application it holds, typed either as Context or as Application.
 */
package app.di2

import android.app.Application
import android.content.Context

class ContextModule(private val app: Application) {

    fun getContext(): Context {
        return app
    }

    fun getApplication(): Application {
        return app
    }
}
