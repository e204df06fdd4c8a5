package app.appupdate

import android.os.Bundle
import android.view.View
import app.controller.BaseController
import com.bluelinelabs.conductor.Controller
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * A screen with a Mosby presenter: the presenter is made once per controller by [createPresenter],
 * attached to this screen's view when the view is created (before [onViewCreated]), detached when
 * the view goes and destroyed with the controller. The screen hears [onVisibilityChanged] as its view is
 * attached and detached.
 */
abstract class BasePresenterController<V : MvpView, P : MvpPresenter<V>> : BaseController {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    private var madePresenter: P? = null

    val presenter: P
        get() = madePresenter ?: createPresenter().also { madePresenter = it }

    init {
        addLifecycleListener(object : LifecycleListener() {
            override fun postAttach(controller: Controller, view: View) {
                onVisibilityChanged(true)
            }

            override fun preDetach(controller: Controller, view: View) {
                onVisibilityChanged(false)
            }

            override fun preDestroyView(controller: Controller, view: View) {
                madePresenter?.detachView()
            }

            override fun postDestroy(controller: Controller) {
                madePresenter?.destroy()
            }
        })
    }

    abstract fun createPresenter(): P

    /** Called with true when this screen's view is attached (shown) and with false when it is detached. */
    open fun onVisibilityChanged(visible: Boolean) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onPostCreateView(view: View) {
        presenter.attachView(this as V)
        super.onPostCreateView(view)
    }
}
