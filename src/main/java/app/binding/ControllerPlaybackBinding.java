/*
 * Holds typed references to the views of the playback layout: calendar row, date and time range
 * texts, camera title view, progress and no-data frames, and request button. inflate creates the
 * tree and hands it to bind. bind resolves twenty child ids one after another and stops at the
 * first miss, so a binding only exists when every view is present. The root ConstraintLayout is
 * exposed twice: privately as rootView behind getRoot, and publicly as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

import androidx.viewbinding.ViewBindings;

public final class ControllerPlaybackBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View with no cast in bind, so any view type carrying this id binds; the same
   * holds for topCalendarDivider.
   */
  @NonNull
  public final View calendarBottomDivider;

  @NonNull
  public final AppCompatImageView calendarIconImageView;

  @NonNull
  public final FrameLayout calendarPlayback;

  @NonNull
  public final TextView calendarTextView;

  /**
   * Custom view type; bind casts the found view to it, so a layout that uses another class under
   * this id throws ClassCastException.
   */
  @NonNull
  public final TitleSubtitleView cameraView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final TextView fromTextView;

  @NonNull
  public final TextView fromTimeTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressFrame;

  /**
   * Not found by id but taken from the root itself, so it is always the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button requestButton;

  @NonNull
  public final ConstraintLayout separator;

  @NonNull
  public final TextView toTextView;

  @NonNull
  public final TextView toTimeTextView;

  @NonNull
  public final View topCalendarDivider;

  /**
   * Private and reached only from bind, which passes the views in exactly this parameter order.
   * Adding a view means changing the field, this signature, the assignments and the call in bind
   * together, or arguments shift into the wrong fields.
   */
  private ControllerPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull View calendarBottomDivider, @NonNull AppCompatImageView calendarIconImageView,
      @NonNull FrameLayout calendarPlayback, @NonNull TextView calendarTextView,
      @NonNull TitleSubtitleView cameraView, @NonNull TextView dateTextView,
      @NonNull LinearLayout dates, @NonNull TextView fromTextView, @NonNull TextView fromTimeTextView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatImageButton moreButton,
      @NonNull FrameLayout noData, @NonNull ProgressBar progress,
      @NonNull FrameLayout progressFrame, @NonNull ConstraintLayout rootLayout,
      @NonNull Button requestButton, @NonNull ConstraintLayout separator,
      @NonNull TextView toTextView, @NonNull TextView toTimeTextView,
      @NonNull View topCalendarDivider) {
    this.rootView = rootView;
    this.calendarBottomDivider = calendarBottomDivider;
    this.calendarIconImageView = calendarIconImageView;
    this.calendarPlayback = calendarPlayback;
    this.calendarTextView = calendarTextView;
    this.cameraView = cameraView;
    this.dateTextView = dateTextView;
    this.dates = dates;
    this.fromTextView = fromTextView;
    this.fromTimeTextView = fromTimeTextView;
    this.linearLayout = linearLayout;
    this.moreButton = moreButton;
    this.noData = noData;
    this.progress = progress;
    this.progressFrame = progressFrame;
    this.rootLayout = rootLayout;
    this.requestButton = requestButton;
    this.separator = separator;
    this.toTextView = toTextView;
    this.toTimeTextView = toTimeTextView;
    this.topCalendarDivider = topCalendarDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with the parent used only for layout parameters. Attaching happens below
    // only when asked, so the root returned here is always the layout's own root.
    View root = inflater.inflate(R.layout.controller_playback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerPlaybackBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block on a missing view with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.calendarBottomDivider;
      // No cast here, so this lookup can only fail by being absent, never by type.
      View calendarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (calendarBottomDivider == null) {
        break missingId;
      }

      id = R.id.calendarIconImageView;
      // Lookups run in declaration order. If both calendarIconImageView and dates are missing,
      // only the calendarIconImageView id appears in the error, because the first break ends the
      // block.
      AppCompatImageView calendarIconImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (calendarIconImageView == null) {
        break missingId;
      }

      id = R.id.calendarPlayback;
      FrameLayout calendarPlayback = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (calendarPlayback == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = R.id.cameraView;
      TitleSubtitleView cameraView = (TitleSubtitleView) ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.fromTextView;
      TextView fromTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fromTextView == null) {
        break missingId;
      }

      id = R.id.fromTimeTextView;
      TextView fromTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fromTimeTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.moreButton;
      AppCompatImageButton moreButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.noData;
      FrameLayout noData = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressFrame;
      FrameLayout progressFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root's own id cannot be looked up.
      // The root is cast directly instead, which is why this step has no null check and no id
      // assignment.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.requestButton;
      Button requestButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.separator;
      // separator is itself a ConstraintLayout nested under the root. The cast fails with
      // ClassCastException, not a missing-view error, if the layout gives this id another type.
      ConstraintLayout separator = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toTextView;
      TextView toTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toTextView == null) {
        break missingId;
      }

      id = R.id.toTimeTextView;
      TextView toTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toTimeTextView == null) {
        break missingId;
      }

      id = R.id.topCalendarDivider;
      View topCalendarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topCalendarDivider == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object, so both the root field and the public
      // rootLayout refer to one view.
      return new ControllerPlaybackBinding((ConstraintLayout) rootView, calendarBottomDivider,
          calendarIconImageView, calendarPlayback, calendarTextView, cameraView, dateTextView,
          dates, fromTextView, fromTimeTextView, linearLayout, moreButton, noData, progress,
          progressFrame, rootLayout, requestButton, separator, toTextView, toTimeTextView,
          topCalendarDivider);
    }
    // id still holds the value assigned just before the failing lookup. getResourceName turns that
    // number into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
