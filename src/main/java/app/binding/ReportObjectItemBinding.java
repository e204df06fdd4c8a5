/*
 * Binds one report-object list item, whose root is a CheckableConstraintLayout, to typed fields
 * for its check image, divider, unit icon and unit name. inflate builds
 * R.layout.item_report_object and passes it to bind. bind looks up the four children in order and
 * returns a binding only when all are found; otherwise it throws, naming the first missing id. The
 * root also serves as itemContainer, so the checkable container can be reached through a public
 * field as well as through getRoot, and both return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ReportObjectItemBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  /**
   * Same object as rootView. bind assigns it by casting the root, not by finding it by id.
   */
  @NonNull
  public final CheckableConstraintLayout itemContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ReportObjectItemBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull AppCompatImageView checkImageView,
      @NonNull CheckableConstraintLayout itemContainer, @NonNull View divider,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.itemContainer = itemContainer;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportObjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, unless attachToParent is true. In that case it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_report_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportObjectItemBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = com.gpstrackingstore.trackhawkgps.R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // The cast comes after checkImageView has been found. A root of another type therefore
      // throws ClassCastException here rather than the missing-view NullPointerException.
      CheckableConstraintLayout itemContainer = (CheckableConstraintLayout) rootView;

      id = com.gpstrackingstore.trackhawkgps.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ReportObjectItemBinding((CheckableConstraintLayout) rootView, checkImageView,
          itemContainer, divider, unitIconImageView, unitNameTextView);
    }
    // getResourceName turns the numeric id of the first missing child back into its resource name.
    // For example, with checkImageView present but divider absent, the message ends with the name
    // of R.id.divider, and the icon and name views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
