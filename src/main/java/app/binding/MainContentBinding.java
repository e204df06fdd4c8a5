/*
 * Gives typed access to the main content controller layout: a CoordinatorLayout root holding a
 * content container, a search view, a monitoring-menu button and a tab layout. inflate creates
 * R.layout.controller_main_content, adds it to parent when asked, and then delegates to bind. bind
 * resolves the four children in a fixed order and treats the root itself as rootContainer. It then
 * either returns a fully populated binding or throws, naming the first missing child. All fields
 * are final, so a binding keeps the views it was created with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class MainContentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Same CoordinatorLayout as the private rootView, exposed publicly under this name. It is taken
   * by cast in bind, not found by id.
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageButton showMonitoringMenu;

  @NonNull
  public final TabLayout tabLayout;

  private MainContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull CoordinatorLayout rootContainer,
      @NonNull SearchView searchView, @NonNull ImageButton showMonitoringMenu,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rootContainer = rootContainer;
    this.searchView = searchView;
    this.showMonitoringMenu = showMonitoringMenu;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.controller_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainContentBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = com.gpstrackingstore.trackhawkgps.R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // This cast sits between lookups and cannot take the missing-view path. A root of another
      // type throws ClassCastException here, but only after contentContainer has been found.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

      id = com.gpstrackingstore.trackhawkgps.R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.showMonitoringMenu;
      ImageButton showMonitoringMenu = ViewBindings.findChildViewById(rootView, id);
      if (showMonitoringMenu == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new MainContentBinding((CoordinatorLayout) rootView, contentContainer, rootContainer,
          searchView, showMonitoringMenu, tabLayout);
    }
    // For example, if searchView is absent, id still holds R.id.searchView, so the message names
    // it and showMonitoringMenu and tabLayout go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
