/*
 * Binds the promo_customizable_unit_card layout, a RelativeLayout with a close image button and
 * two material buttons, to final typed fields. inflate builds the tree and passes it to bind,
 * which requires each button id and throws if one is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.material.button.MaterialButton;
import com.gpstrackingstore.trackhawkgps.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

public final class PromoCardBinding {
  private final RelativeLayout root;

  /**
   * Looked up by the id close; field names here add a Button suffix that the resource ids lack, so
   * gotIt becomes gotItButton.
   */
  public final ImageButton closeButton;

  public final MaterialButton goToSettingsButton;

  public final MaterialButton gotItButton;

  /**
   * Same object as root, set from rootView in bind without a lookup.
   */
  public final RelativeLayout rootLayout;

  private PromoCardBinding(RelativeLayout root, ImageButton closeButton,
      MaterialButton goToSettingsButton, MaterialButton gotItButton, RelativeLayout rootLayout) {
    this.root = root;
    this.closeButton = closeButton;
    this.goToSettingsButton = goToSettingsButton;
    this.gotItButton = gotItButton;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PromoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.goToSettings;
      MaterialButton goToSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsButton == null) {
        break missingId;
      }

      id = R.id.gotIt;
      MaterialButton gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      // Cast unchecked after the three button lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException only once all buttons are found.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new PromoCardBinding((RelativeLayout) rootView, closeButton, goToSettingsButton,
          gotItButton, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PromoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.promo_customizable_unit_card, parent, false);
    // Runs only when attachToParent is true and requires a non-null parent; the inflate call above
    // passes false, so this is the only attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
