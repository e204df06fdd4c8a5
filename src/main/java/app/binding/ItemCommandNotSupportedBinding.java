/*
 * Binds a list-row layout for a command-not-supported entry: a divider, a unit icon and a unit
 * name under a root ConstraintLayout. bind looks up the three ids in order and throws on the first
 * one missing. inflate just creates the row and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

import androidx.viewbinding.ViewBindings;

public final class ItemCommandNotSupportedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  /**
   * Only bind calls this, after each view has been checked for null.
   */
  private ItemCommandNotSupportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull IconImageView unitIconImageView,
      @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommandNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, usually a list container, only provides layout parameters here; the row is
    // attached below only if requested.
    View root = inflater.inflate(R.layout.item_command_not_supported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommandNotSupportedBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block on a missing view with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      // Kept as a plain View with no cast, so the divider may be any view type.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      // Throws ClassCastException if the view under this id is not an IconImageView.
      IconImageView unitIconImageView = (IconImageView) ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemCommandNotSupportedBinding((ConstraintLayout) rootView, divider,
          unitIconImageView, unitNameTextView);
    }
    // Names the id whose lookup returned null; with divider absent it is the divider id, even if
    // later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
