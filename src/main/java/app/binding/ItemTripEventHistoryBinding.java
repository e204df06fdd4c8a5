/*
 * Binds one row of the trip event history list: three dividers, a chevron and its frame, a nested
 * RecyclerView, duration, distance, speed and start time texts, an event icon, a badge and a
 * guideline, all under a root ConstraintLayout. inflate creates the row and delegates to bind.
 * bind resolves fourteen child ids in order, takes the root by cast, and throws naming the first
 * id it could not resolve. Some field names differ from their ids (underscored ids, and guideline
 * read from guideline4), so renaming a layout id means updating the matching lookup here.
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
import androidx.recyclerview.widget.RecyclerView;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ItemTripEventHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields such as this one, belowDivider, horizontalDivider and speedingsBadge are
   * looked up without a cast, so any view type with the id binds.
   */
  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final ImageView chevron;

  /**
   * A nested RecyclerView inside the row; it is looked up once per bind like every other child.
   */
  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Not looked up by id but cast from the root, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frameChevron;

  /**
   * Filled from the id guideline4, not from an id named guideline.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final View speedingsBadge;

  @NonNull
  public final TextView startTimeTextView;

  /**
   * Parameter order must match the argument order in bind exactly; several parameters share the
   * types View, TextView or FrameLayout, so a swap would still compile but would put views into
   * the wrong fields.
   */
  private ItemTripEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull ImageView chevron,
      @NonNull RecyclerView childRecycler, @NonNull TextView distanceTextView,
      @NonNull TextView durationTextView, @NonNull ImageView eventIconImageView,
      @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout frame,
      @NonNull FrameLayout frameChevron, @NonNull Guideline guideline,
      @NonNull View horizontalDivider, @NonNull TextView speedTextView,
      @NonNull View speedingsBadge, @NonNull TextView startTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.chevron = chevron;
    this.childRecycler = childRecycler;
    this.distanceTextView = distanceTextView;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.rootLayout = rootLayout;
    this.frame = frame;
    this.frameChevron = frameChevron;
    this.guideline = guideline;
    this.horizontalDivider = horizontalDivider;
    this.speedTextView = speedTextView;
    this.speedingsBadge = speedingsBadge;
    this.startTimeTextView = startTimeTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies layout parameters, and attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.item_trip_event_history, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripEventHistoryBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block on a missing view with its id kept for the error message.
    int id;
    missingId: {
      // Layout ids with underscores map to camel-case fields: above_divider fills aboveDivider,
      // and likewise below_divider and horizontal_divider.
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

      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.childRecycler;
      RecyclerView childRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventIconImageView;
      ImageView eventIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root is cast here instead. This
      // step has no null check and leaves id unchanged, so a failure cannot be reported as
      // rootLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frameChevron;
      FrameLayout frameChevron = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameChevron == null) {
        break missingId;
      }

      id = R.id.guideline4;
      // A Guideline is a ConstraintLayout helper view; a view of another type under guideline4
      // throws ClassCastException here.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      TextView speedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.speedingsBadge;
      View speedingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (speedingsBadge == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as the private rootView and once as rootLayout.
      return new ItemTripEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, chevron, childRecycler, distanceTextView, durationTextView,
          eventIconImageView, rootLayout, frame, frameChevron, guideline, horizontalDivider,
          speedTextView, speedingsBadge, startTimeTextView);
    }
    // id holds the last id assigned before the break. For example, if everything up to frame
    // resolves but frameChevron is missing, the message names the frameChevron id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
