/*
 * Holds typed references to the views of the groups controller layout so callers do not repeat id
 * lookups. A caller either uses inflate, which builds R.layout.controller_groups and passes the
 * new root to bind, or calls bind on a view tree it already has. bind finds each required child by
 * id in a fixed order. If every child is found it returns a new binding whose fields stay fixed,
 * and if one is absent it throws, naming that child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

public final class GroupsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same view as rootView. bind fills it by casting the root, not by an id lookup,
   * so it holds the root that was passed to bind.
   */
  @Nullable
  public final FrameLayout rootContainer;

  @NonNull
  public final EmptyListHint noGroupsHint;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View scrollDisabler;

  private GroupsBinding(@NonNull FrameLayout rootView, @Nullable FrameLayout rootContainer,
      @NonNull EmptyListHint noGroupsHint, @NonNull FrameLayout progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View scrollDisabler) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.noGroupsHint = noGroupsHint;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollDisabler = scrollDisabler;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent without adding the root to it; attaching is done by hand below. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.controller_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // A root that is not a FrameLayout throws ClassCastException here, before any child is
      // checked, rather than reaching the missing-view message.
      FrameLayout rootContainer = ((FrameLayout) rootView);

      id = com.gpstrackingstore.trackhawkgps.R.id.noGroupsHint;
      EmptyListHint noGroupsHint = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsHint == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      return new GroupsBinding((FrameLayout) rootView, rootContainer, noGroupsHint, progressBar,
          recyclerView, scrollDisabler);
    }
    // Only a break reaches this line, and id still holds the id of the first child that was not
    // found. For example, if noGroupsHint is found but progressBar is not, id is R.id.progressBar,
    // recyclerView and scrollDisabler are never checked, and the message ends with that id's name
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
