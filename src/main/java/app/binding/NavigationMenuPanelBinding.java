/*
 * Binds the navigation_menu_panel layout to final typed fields: a bottom area, a content frame, a
 * divider and a RecyclerView. inflate creates the tree and passes it to bind, which requires all
 * four ids and throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class NavigationMenuPanelBinding {
  private final ConstraintLayout root;

  public final ConstraintLayout bottomView;

  public final FrameLayout contentView;

  public final View divider;

  public final RecyclerView navigationView;

  private NavigationMenuPanelBinding(ConstraintLayout root, ConstraintLayout bottomView,
      FrameLayout contentView, View divider, RecyclerView navigationView) {
    this.root = root;
    this.bottomView = bottomView;
    this.contentView = contentView;
    this.divider = divider;
    this.navigationView = navigationView;
  }

  @NonNull
  public static NavigationMenuPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.navigationView;
      RecyclerView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException, but only
      // after all four lookups succeed.
      return new NavigationMenuPanelBinding((ConstraintLayout) rootView, bottomView, contentView,
          divider, navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing id; for example, with only
    // divider absent it reports divider, since bottomView and contentView were found first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NavigationMenuPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters without attaching; a true attachToParent with
    // a null parent makes the addView call below throw NullPointerException.
    View root = inflater.inflate(R.layout.navigation_menu_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
