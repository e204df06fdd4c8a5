/*
 * Binds the views of the item_fuel_consumption_event_history layout to final typed fields: an
 * event icon, a fuel consumption value, a consumption-per-distance label, three dividers and a
 * guideline. inflate creates the view tree and delegates to bind. bind checks each id in turn and
 * throws if one is absent. The resulting binding exposes the root through getRoot.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class FuelConsumptionEventBinding {
  private final ConstraintLayout root;

  public final View aboveDivider;

  public final View belowDivider;

  public final TextView consumptionPerDistanceTextView;

  public final View divider;

  public final ImageView eventIconImageView;

  public final ConstraintLayout rootLayout;

  public final TextView fuelConsumptionValueTextView;

  /**
   * Filled from the guideline4 id, so the field name and the resource id differ; searching the
   * layout for guideline alone will not find it.
   */
  public final Guideline guideline;

  private FuelConsumptionEventBinding(ConstraintLayout root, View aboveDivider, View belowDivider,
      TextView consumptionPerDistanceTextView, View divider, ImageView eventIconImageView,
      ConstraintLayout rootLayout, TextView fuelConsumptionValueTextView, Guideline guideline) {
    this.root = root;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.consumptionPerDistanceTextView = consumptionPerDistanceTextView;
    this.divider = divider;
    this.eventIconImageView = eventIconImageView;
    this.rootLayout = rootLayout;
    this.fuelConsumptionValueTextView = fuelConsumptionValueTextView;
    this.guideline = guideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FuelConsumptionEventBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves the block with id naming the view that was not found, and control goes to
    // the throw below.
    missingId: {
      id = R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.consumptionPerDistanceTextView;
      TextView consumptionPerDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (consumptionPerDistanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // Not a lookup: this is the root itself, cast unchecked, so it is the same object passed as
      // root; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.fuelConsumptionValueTextView;
      TextView fuelConsumptionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelConsumptionValueTextView == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Only reached when all seven id lookups succeeded.
      return new FuelConsumptionEventBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, consumptionPerDistanceTextView, divider, eventIconImageView, rootLayout,
          fuelConsumptionValueTextView, guideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FuelConsumptionEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters, without attaching; the attachToParent
    // flag controls the single addView below, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_fuel_consumption_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
