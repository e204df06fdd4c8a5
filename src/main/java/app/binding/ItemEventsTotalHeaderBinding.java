/*
 * Gives typed handles to the views of an events totals header. It has a linear root and twenty-one
 * required children: a header, a date text, three guidelines, three dividers, trip-time,
 * parking-time and total-distance texts with their icons, a frame, a fuel-consumption group with
 * average and absolute texts, and a no-data text, icon and container. inflate creates the layout
 * and passes the root to bind. bind resolves the children by id in the alphabetical order of the
 * fields and returns a holder whose fields are final, or throws naming the first id it could not
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ItemEventsTotalHeaderBinding {
  /**
   * Reachable only through getRoot; none of the public fields refers to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final TextView absoluteFuelConsumptionView;

  @NonNull
  public final TextView averageFuelConsumptionView;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View divider;

  /**
   * The three guidelines are bound separately from the ids guideline, guideline2 and guideline4;
   * there is no guideline3 lookup.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ConstraintLayout header;

  /**
   * noData is a TextView, separate from the ConstraintLayout named noDataTextView.
   */
  @NonNull
  public final TextView noData;

  @NonNull
  public final ImageView noDataIconImageView;

  /**
   * Despite its name, this handle is a ConstraintLayout, matching the type bind casts to, so text
   * calls such as setText are not available on it.
   */
  @NonNull
  public final ConstraintLayout noDataTextView;

  @NonNull
  public final ImageView parkingTimeImageView;

  @NonNull
  public final TextView parkingTimeTextView;

  @NonNull
  public final ImageView totalDistImageView;

  @NonNull
  public final TextView totalDistTextView;

  @NonNull
  public final FrameLayout totalFrameLayout;

  /**
   * A RelativeLayout handle, distinct from the absolute and average TextViews, which are also
   * required.
   */
  @NonNull
  public final RelativeLayout totalFuelConsumptionView;

  @NonNull
  public final ImageView tripImageView;

  @NonNull
  public final TextView tripTimeTextView;

  /**
   * Takes the root followed by the twenty-one children in the same order as the lookups in bind.
   * Arguments of the same type, such as the three guidelines or the text views, can be swapped
   * without a compile error, so the call in bind must keep this order.
   */
  private ItemEventsTotalHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View aboveDivider, @NonNull TextView absoluteFuelConsumptionView,
      @NonNull TextView averageFuelConsumptionView, @NonNull View belowDivider,
      @NonNull TextView dateText, @NonNull View divider, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline4,
      @NonNull ConstraintLayout header, @NonNull TextView noData,
      @NonNull ImageView noDataIconImageView, @NonNull ConstraintLayout noDataTextView,
      @NonNull ImageView parkingTimeImageView, @NonNull TextView parkingTimeTextView,
      @NonNull ImageView totalDistImageView, @NonNull TextView totalDistTextView,
      @NonNull FrameLayout totalFrameLayout, @NonNull RelativeLayout totalFuelConsumptionView,
      @NonNull ImageView tripImageView, @NonNull TextView tripTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.absoluteFuelConsumptionView = absoluteFuelConsumptionView;
    this.averageFuelConsumptionView = averageFuelConsumptionView;
    this.belowDivider = belowDivider;
    this.dateText = dateText;
    this.divider = divider;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline4 = guideline4;
    this.header = header;
    this.noData = noData;
    this.noDataIconImageView = noDataIconImageView;
    this.noDataTextView = noDataTextView;
    this.parkingTimeImageView = parkingTimeImageView;
    this.parkingTimeTextView = parkingTimeTextView;
    this.totalDistImageView = totalDistImageView;
    this.totalDistTextView = totalDistTextView;
    this.totalFrameLayout = totalFrameLayout;
    this.totalFuelConsumptionView = totalFuelConsumptionView;
    this.tripImageView = tripImageView;
    this.tripTimeTextView = tripTimeTextView;
  }

  /**
   * Returns the LinearLayout passed to bind, which is the view to add to a hierarchy when inflate
   * was called with attachToParent false.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * addView runs before bind, so when attachToParent is true and a child is missing, the view is
   * already attached to parent at the moment bind throws.
   */
  @NonNull
  public static ItemEventsTotalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_events_total_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventsTotalHeaderBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    // When several views are absent, only the first in this order is reported; for example, if
    // both dateText and tripTimeTextView are missing, the message names dateText and the later
    // lookups never run.
    missingId: {
      id = R.id.aboveDivider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.absoluteFuelConsumptionView;
      TextView absoluteFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (absoluteFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.averageFuelConsumptionView;
      TextView averageFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (averageFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.belowDivider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // header is fetched as a ConstraintLayout. If the element with this id is another class, the
      // assignment from the generic lookup throws ClassCastException rather than the missing-id
      // message.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noDataIconImageView;
      ImageView noDataIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (noDataIconImageView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      ConstraintLayout noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.parkingTimeImageView;
      ImageView parkingTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeImageView == null) {
        break missingId;
      }

      id = R.id.parkingTimeTextView;
      TextView parkingTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeTextView == null) {
        break missingId;
      }

      id = R.id.totalDistImageView;
      ImageView totalDistImageView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistImageView == null) {
        break missingId;
      }

      id = R.id.totalDistTextView;
      TextView totalDistTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistTextView == null) {
        break missingId;
      }

      id = R.id.totalFrameLayout;
      FrameLayout totalFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalFrameLayout == null) {
        break missingId;
      }

      id = R.id.totalFuelConsumptionView;
      RelativeLayout totalFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (totalFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.tripImageView;
      ImageView tripImageView = ViewBindings.findChildViewById(rootView, id);
      if (tripImageView == null) {
        break missingId;
      }

      id = R.id.tripTimeTextView;
      TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty-one children are found, so a root that is not
      // a LinearLayout but has every child fails at this point with ClassCastException.
      return new ItemEventsTotalHeaderBinding((LinearLayout) rootView, aboveDivider,
          absoluteFuelConsumptionView, averageFuelConsumptionView, belowDivider, dateText, divider,
          guideline, guideline2, guideline4, header, noData, noDataIconImageView, noDataTextView,
          parkingTimeImageView, parkingTimeTextView, totalDistImageView, totalDistTextView,
          totalFrameLayout, totalFuelConsumptionView, tripImageView, tripTimeTextView);
    }
    // id holds the failed lookup, and getResourceName turns it into the full package:type/entry
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
