/*
 * Binds controller_geofences_groups, whose root is itself a RecyclerView, so bind needs no child
 * lookups. It checks for null, casts the root and stores it in both the private root field and the
 * public recyclerView field, which therefore always refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;

public final class GeofencesGroupsBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerView;

  private GeofencesGroupsBinding(RecyclerView rootView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public RecyclerView getRoot() {
    return rootView;
  }

  public static GeofencesGroupsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_geofences_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GeofencesGroupsBinding bind(View rootView) {
    // Explicit null check, because no lookup would fail first here; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new GeofencesGroupsBinding((RecyclerView) rootView, recyclerView);
  }
}
