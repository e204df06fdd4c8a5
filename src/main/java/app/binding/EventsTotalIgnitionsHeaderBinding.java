/*
 * Holds typed references to the views of the item_events_total_ignitions_header layout: three
 * ignition rows, each with an image, a sensor name and a trip time, plus a total frame. inflate
 * builds the view tree from the layout and hands it to bind. bind looks up each required
 * descendant by id and only then calls the private constructor, so every field is non-null.
 * Callers that already hold an inflated view can call bind directly.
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
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class EventsTotalIgnitionsHeaderBinding {
  private final ConstraintLayout root;

  public final ConstraintLayout firstIgnition;

  /**
   * Not found by id: bind sets it to rootView itself, so it and root refer to the same
   * ConstraintLayout.
   */
  public final ConstraintLayout rootLayout;

  public final ImageView ignition2ImageView;

  public final ImageView ignition3ImageView;

  public final ImageView ignitionImageView;

  public final ConstraintLayout secondIgnition;

  public final TextView sensorName2TextView;

  public final TextView sensorName3TextView;

  public final TextView sensorNameTextView;

  public final ConstraintLayout thirdIgnition;

  public final FrameLayout totalFrameLayout;

  public final TextView tripTime2TextView;

  public final TextView tripTime3TextView;

  public final TextView tripTimeTextView;

  /**
   * Private so that instances come only from bind, which has already rejected any null view before
   * calling it.
   */
  private EventsTotalIgnitionsHeaderBinding(ConstraintLayout root,
      ConstraintLayout firstIgnition, ConstraintLayout rootLayout, ImageView ignition2ImageView,
      ImageView ignition3ImageView, ImageView ignitionImageView, ConstraintLayout secondIgnition,
      TextView sensorName2TextView, TextView sensorName3TextView, TextView sensorNameTextView,
      ConstraintLayout thirdIgnition, FrameLayout totalFrameLayout, TextView tripTime2TextView,
      TextView tripTime3TextView, TextView tripTimeTextView) {
    this.root = root;
    this.firstIgnition = firstIgnition;
    this.rootLayout = rootLayout;
    this.ignition2ImageView = ignition2ImageView;
    this.ignition3ImageView = ignition3ImageView;
    this.ignitionImageView = ignitionImageView;
    this.secondIgnition = secondIgnition;
    this.sensorName2TextView = sensorName2TextView;
    this.sensorName3TextView = sensorName3TextView;
    this.sensorNameTextView = sensorNameTextView;
    this.thirdIgnition = thirdIgnition;
    this.totalFrameLayout = totalFrameLayout;
    this.tripTime2TextView = tripTime2TextView;
    this.tripTime3TextView = tripTime3TextView;
    this.tripTimeTextView = tripTimeTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EventsTotalIgnitionsHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup returns null the block is left with
    // this still set, so the exception after the block names exactly that view.
    int id;
    // Labeled block used as a forward jump: any break skips the constructor call and falls through
    // to the throw after the block.
    missingId: {
      id = R.id.firstIgnition;
      // Searches the descendants of rootView, not rootView itself; null means no descendant
      // carries this id.
      ConstraintLayout firstIgnition = ViewBindings.findChildViewById(rootView, id);
      if (firstIgnition == null) {
        break missingId;
      }

      // Unchecked cast: a rootView that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining twelve lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ignition2ImageView;
      ImageView ignition2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignition2ImageView == null) {
        break missingId;
      }

      id = R.id.ignition3ImageView;
      ImageView ignition3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignition3ImageView == null) {
        break missingId;
      }

      id = R.id.ignitionImageView;
      ImageView ignitionImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionImageView == null) {
        break missingId;
      }

      id = R.id.secondIgnition;
      ConstraintLayout secondIgnition = ViewBindings.findChildViewById(rootView, id);
      if (secondIgnition == null) {
        break missingId;
      }

      id = R.id.sensorName2TextView;
      TextView sensorName2TextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorName2TextView == null) {
        break missingId;
      }

      id = R.id.sensorName3TextView;
      TextView sensorName3TextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorName3TextView == null) {
        break missingId;
      }

      id = R.id.sensorNameTextView;
      TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = R.id.thirdIgnition;
      ConstraintLayout thirdIgnition = ViewBindings.findChildViewById(rootView, id);
      if (thirdIgnition == null) {
        break missingId;
      }

      id = R.id.totalFrameLayout;
      FrameLayout totalFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalFrameLayout == null) {
        break missingId;
      }

      id = R.id.tripTime2TextView;
      TextView tripTime2TextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTime2TextView == null) {
        break missingId;
      }

      id = R.id.tripTime3TextView;
      TextView tripTime3TextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTime3TextView == null) {
        break missingId;
      }

      id = R.id.tripTimeTextView;
      TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; the root is cast again and passed
      // both as root and as rootLayout.
      return new EventsTotalIgnitionsHeaderBinding((ConstraintLayout) rootView, firstIgnition,
          rootLayout, ignition2ImageView, ignition3ImageView, ignitionImageView, secondIgnition,
          sensorName2TextView, sensorName3TextView, sensorNameTextView, thirdIgnition,
          totalFrameLayout, tripTime2TextView, tripTime3TextView, tripTimeTextView);
    }
    // Converts the numeric id into its package:type/entry resource name for the message; for
    // example, a layout that lacks only tripTimeTextView passes twelve lookups and reports that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so the failure surfaces wherever bind or inflate is called rather
    // than being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EventsTotalIgnitionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters suited to it, while false stops the
    // inflater from attaching, so attachment happens only in the branch below.
    View root = inflater.inflate(R.layout.item_events_total_ignitions_header, parent, false);
    // attachToParent true needs a non-null parent, because parent.addView would otherwise throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws with the view already added to parent.
    return bind(root);
  }
}
