/*
 * Gives typed access to the views of one event-history row: a constraint root with dividers, an
 * event icon, a frame, a guideline, and text views for address, duration, ignition, sensor name,
 * start time and volume. inflate produces the row from its layout and passes it to bind, which
 * finds twelve children by id and fails at the first one missing. The holder keeps the root under
 * two names, rootView and contentLayout, and its final fields never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;

public final class ItemEventHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  /**
   * Declared as the custom AddressTextView, so the layout element with this id must be that class
   * or a subclass for bind to succeed.
   */
  @NonNull
  public final AddressTextView addressTextView;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Not a child: bind assigns the root itself here.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frame;

  /**
   * Filled from the id guideline4, not from an id named guideline.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView ignitionTextView;

  @NonNull
  public final TextView sensorNameTextView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final TextView volumeTextView;

  /**
   * Stores references only; it does no lookup or validation, because bind has already done that.
   */
  private ItemEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull AddressTextView addressTextView,
      @NonNull View belowDivider, @NonNull TextView durationTextView,
      @NonNull ImageView eventIconImageView, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frame, @NonNull Guideline guideline,
      @NonNull View horizontalDivider, @NonNull TextView ignitionTextView,
      @NonNull TextView sensorNameTextView, @NonNull TextView startTimeTextView,
      @NonNull TextView volumeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.addressTextView = addressTextView;
    this.belowDivider = belowDivider;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.contentLayout = contentLayout;
    this.frame = frame;
    this.guideline = guideline;
    this.horizontalDivider = horizontalDivider;
    this.ignitionTextView = ignitionTextView;
    this.sensorNameTextView = sensorNameTextView;
    this.startTimeTextView = startTimeTextView;
    this.volumeTextView = volumeTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a parent with attachToParent false lets the inflater apply the parent's layout
   * parameters to the row without adding it. Passing true adds the row immediately and needs a
   * non-null parent.
   */
  @NonNull
  public static ItemEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventHistoryBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    // Every failing check leaves id at the value just tried; for example, if frame is absent, id
    // equals R.id.frame when control leaves the block.
    missingId: {
      id = R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // A cast of the root with no lookup, so id is unchanged, and a wrong root type raises
      // ClassCastException instead of the missing-id error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // horizontal_divider is checked in addition to the above and below dividers; all three are
      // required.
      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.ignitionTextView;
      TextView ignitionTextView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionTextView == null) {
        break missingId;
      }

      id = R.id.sensorNameTextView;
      TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.volumeTextView;
      TextView volumeTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeTextView == null) {
        break missingId;
      }

      // Passes all twelve looked-up views plus the root twice, once as rootView and once as
      // contentLayout, in constructor order.
      return new ItemEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          addressTextView, belowDivider, durationTextView, eventIconImageView, contentLayout,
          frame, guideline, horizontalDivider, ignitionTextView, sensorNameTextView,
          startTimeTextView, volumeTextView);
    }
    // For example, when only the last lookup fails after eleven successful ones, the message names
    // package:id/volumeTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
