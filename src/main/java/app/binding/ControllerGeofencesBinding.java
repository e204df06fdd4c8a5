/*
 * Wraps a layout whose root is itself the RecyclerView, so no child lookups are done and both
 * fields refer to the one inflated view. inflate builds it from controller_geofences and hands it
 * to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;

public final class ControllerGeofencesBinding {
    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private ControllerGeofencesBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static ControllerGeofencesBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.controller_geofences, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike the ID-based bindings, this fails fast on a null root with a NullPointerException
     * whose message is "rootView". A root that is not a RecyclerView fails at the cast with
     * ClassCastException.
     */
    public static ControllerGeofencesBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Same object as rootView, since the layout has no separate child to search for.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new ControllerGeofencesBinding((RecyclerView) rootView, recyclerView);
    }
}
