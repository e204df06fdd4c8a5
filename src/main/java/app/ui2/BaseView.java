package app.ui2;

import cluster.ClusterItem;

import lifecycle.Lifecycle;

/**
 * Both lifecycle callbacks throw, so a subclass must override onStart and onStop before either is
 * called.
 */
public class BaseView extends ClusterItem implements Lifecycle {

    public static boolean enabled = true;
    private final static Object TAG = BaseView.class.getName();

    protected BaseView() {
        super(null);
    }

    // Not supported here; always fails with a NullPointerException.
    @Override
    public void onStart() {
        throw null;
    }

    // Not supported here; always fails with a NullPointerException.
    @Override
    public void onStop() {
        throw null;
    }
}
