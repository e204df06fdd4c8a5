/*
 * Binds one geofence list item, a ConstraintLayout holding a text view, a divider, a frame, an
 * image view, a more button and a unit icon view. inflate creates the item without attaching it,
 * adds it to a parent only when asked, and passes it to bind. bind finds six children by id, takes
 * the root itself by cast, and either returns the holder or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class GeofenceItemBinding2 {
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  public final View divider;

  public final FrameLayout frameLayout;

  public final TextView geofenceTextView;

  public final ImageView invisibleImageView;

  /**
   * The same object as rootView, obtained by casting the root rather than by id lookup.
   */
  public final ConstraintLayout rootLayout;

  public final ImageButton moreButton;

  public final IconImageView unitIconImageView;

  private GeofenceItemBinding2(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout frameLayout, @NonNull TextView geofenceTextView,
      @NonNull ImageView invisibleImageView, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton moreButton, @NonNull IconImageView unitIconImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.frameLayout = frameLayout;
    this.geofenceTextView = geofenceTextView;
    this.invisibleImageView = invisibleImageView;
    this.rootLayout = rootLayout;
    this.moreButton = moreButton;
    this.unitIconImageView = unitIconImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeofenceItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attachment is decided by attachToParent.
    View root = inflater.inflate(R.layout.item_geofence, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeofenceItemBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.geofenceTextView;
      TextView geofenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (geofenceTextView == null) {
        break missingId;
      }

      id = R.id.invisibleImageView;
      ImageView invisibleImageView = ViewBindings.findChildViewById(rootView, id);
      if (invisibleImageView == null) {
        break missingId;
      }

      // The root is cast instead of searched for because ViewBindings.findChildViewById looks only
      // beneath the root. A root that is not a ConstraintLayout throws ClassCastException here,
      // after the first four lookups have already succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      // The app's own icon view class; the found view must be an instance of it to be assigned.
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      return new GeofenceItemBinding2((ConstraintLayout) rootView, divider, frameLayout,
          geofenceTextView, invisibleImageView, rootLayout, moreButton, unitIconImageView);
    }
    // Example: if moreButton is absent, id is R.id.moreButton here and the message ends with its
    // resource name; unitIconImageView is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
