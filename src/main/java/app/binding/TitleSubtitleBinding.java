/*
 * Binds the title and subtitle row layout R.layout.view_title_subtitle: a ConstraintLayout root
 * with an icon, an arrow, title, subtitle and counter text views, and top and bottom divider
 * views. inflate creates the tree and passes it to bind, which requires all seven children and
 * throws a NullPointerException naming the first absent one. The root is held only in a private
 * field with no getter, so callers reach the views through the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class TitleSubtitleBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView arrowImageView;

  /**
   * Typed as plain View, so a view of any type with this id satisfies the lookup.
   */
  public final View bottomDivider;

  public final AppCompatImageView iconImageView;

  public final TextView selectedGeoGroupsCounterTextView;

  public final TextView subtitleTextView;

  public final TextView titleTextView;

  public final View topDivider;

  private TitleSubtitleBinding(ConstraintLayout rootView, AppCompatImageView arrowImageView,
      View bottomDivider, AppCompatImageView iconImageView,
      TextView selectedGeoGroupsCounterTextView, TextView subtitleTextView, TextView titleTextView,
      View topDivider) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.bottomDivider = bottomDivider;
    this.iconImageView = iconImageView;
    this.selectedGeoGroupsCounterTextView = selectedGeoGroupsCounterTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  /**
   * The tree is always inflated unattached and added afterwards, so the binding's root is the
   * layout's ConstraintLayout whatever attachToParent is.
   */
  public static TitleSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleSubtitleBinding bind(View rootView) {
    int id;
    // A failed lookup leaves id set to that view's id and breaks to the throw after the block.
    missingId: {
      id = R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.selectedGeoGroupsCounterTextView;
      TextView selectedGeoGroupsCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedGeoGroupsCounterTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups, so a missing child is reported before
      // a wrong root type could throw ClassCastException.
      return new TitleSubtitleBinding((ConstraintLayout) rootView, arrowImageView, bottomDivider,
          iconImageView, selectedGeoGroupsCounterTextView, subtitleTextView, titleTextView,
          topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
