/*
 * Typed holder for a section list item: a ConstraintLayout root with an arrow image, a date text
 * and a divider. inflate creates R.layout.item_section and passes it to bind. bind looks up the
 * three children, then casts the root for rootContainer, and builds the binding, or it throws
 * naming the first child it could not find. The root is exposed by getRootView and, as the same
 * object, by the public rootContainer field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class SectionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final View divider;

  /**
   * The same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private SectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull TextView dateTextView, @NonNull View divider,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTextView = dateTextView;
    this.divider = divider;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params unless attachToParent is true. In that case parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionItemBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = com.gpstrackingstore.trackhawkgps.R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // Reached only when arrowImageView and dateTextView exist. If arrowImageView is missing, the
      // error names R.id.arrowImageView and the later views are never checked.
      id = com.gpstrackingstore.trackhawkgps.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast follows all the lookups, so a wrong root type shows up as ClassCastException only
      // when every child exists.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new SectionItemBinding((ConstraintLayout) rootView, arrowImageView, dateTextView,
          divider, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
