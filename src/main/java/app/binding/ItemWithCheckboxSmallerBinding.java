/*
 * Binds a compact list item whose root is a CheckableConstraintLayout with a check box, a divider
 * and a unit-name text below it. inflate builds the item from its layout and calls bind, which
 * finds the three children by id and returns a holder exposing them along with the root, or throws
 * naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout;

public final class ItemWithCheckboxSmallerBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Same object as rootView; bind assigns the root here rather than looking up a child.
   */
  @NonNull
  public final CheckableConstraintLayout itemView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView unitNameTextView;

  private ItemWithCheckboxSmallerBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull CheckableConstraintLayout itemView,
      @NonNull View divider, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.itemView = itemView;
    this.divider = divider;
    this.unitNameTextView = unitNameTextView;
  }

  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent adds the item to parent right away and needs a non-null parent. False
   * leaves the item detached but sized with the parent's layout parameters.
   */
  @NonNull
  public static ItemWithCheckboxSmallerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_with_checkbox_smaller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWithCheckboxSmallerBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The cast comes after the checkBox lookup, so a missing checkBox is reported before a wrong
      // root type can trigger ClassCastException.
      CheckableConstraintLayout itemView = (CheckableConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemWithCheckboxSmallerBinding((CheckableConstraintLayout) rootView, checkBox,
          itemView, divider, unitNameTextView);
    }
    // For example, with checkBox present but divider absent, id equals R.id.divider here and the
    // message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
