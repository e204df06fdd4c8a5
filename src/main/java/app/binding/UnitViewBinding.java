/*
 * Binds the layout R.layout.view_unit, a RelativeLayout root, to final fields for twenty-three of
 * its descendants. These are text views, image views and buttons, a Guideline, a Flow and a nested
 * ConstraintLayout. inflate builds and optionally attaches the tree. bind looks up every child in
 * a fixed order and only then creates the binding, so no field of an instance is null. A child
 * missing from the layout stops binding with a NullPointerException naming its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

import androidx.viewbinding.ViewBindings;

public final class UnitViewBinding {
  /**
   * Root RelativeLayout from bind. Unlike the other views, it is not public and has no accessor
   * here.
   */
  private final RelativeLayout rootView;

  public final AddressTextView addressTextView;

  public final Guideline bottomGuideline;

  /**
   * A RelativeLayout nested below the root, a separate view from rootView.
   */
  public final RelativeLayout buttonLayout;

  public final TextView dayOfWeekTextView;

  public final TextView distanceTextView;

  public final View divider;

  /**
   * Looked up by R.id.down, so the layout id differs from the field name.
   */
  public final ImageView downButton;

  public final TextView driverNamesTextView;

  public final TextView durationTextView;

  /**
   * A ConstraintLayout Flow helper. It is found by id like the views it arranges, so it must be
   * present in the layout too.
   */
  public final Flow eventsViewFlow;

  public final TextView fuelTextView;

  public final ImageView ignitionImageView;

  public final TextView lastMessageTimeTextView;

  public final ImageButton moreButton;

  public final TextView nameTextView;

  public final View noDataForeground;

  public final TextView noDataTextView;

  public final TextView promo;

  /**
   * Declared as Button. The lookup's result is cast to the field's type, so a plain TextView with
   * this id would fail the cast.
   */
  public final Button speedTextView;

  public final IconImageView unitIconImageView;

  /**
   * A ConstraintLayout found below the RelativeLayout root, distinct from rootView.
   */
  public final ConstraintLayout unitRootView;

  public final ImageView unitStateIconImageView;

  public final ImageView upButton;

  /**
   * Called only from bind, with rootView cast to RelativeLayout and every other argument non-null.
   */
  private UnitViewBinding(RelativeLayout rootView, AddressTextView addressTextView,
      Guideline bottomGuideline, RelativeLayout buttonLayout, TextView dayOfWeekTextView,
      TextView distanceTextView, View divider, ImageView downButton, TextView driverNamesTextView,
      TextView durationTextView, Flow eventsViewFlow, TextView fuelTextView,
      ImageView ignitionImageView, TextView lastMessageTimeTextView, ImageButton moreButton,
      TextView nameTextView, View noDataForeground, TextView noDataTextView, TextView promo,
      Button speedTextView, IconImageView unitIconImageView, ConstraintLayout unitRootView,
      ImageView unitStateIconImageView, ImageView upButton) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.bottomGuideline = bottomGuideline;
    this.buttonLayout = buttonLayout;
    this.dayOfWeekTextView = dayOfWeekTextView;
    this.distanceTextView = distanceTextView;
    this.divider = divider;
    this.downButton = downButton;
    this.driverNamesTextView = driverNamesTextView;
    this.durationTextView = durationTextView;
    this.eventsViewFlow = eventsViewFlow;
    this.fuelTextView = fuelTextView;
    this.ignitionImageView = ignitionImageView;
    this.lastMessageTimeTextView = lastMessageTimeTextView;
    this.moreButton = moreButton;
    this.nameTextView = nameTextView;
    this.noDataForeground = noDataForeground;
    this.noDataTextView = noDataTextView;
    this.promo = promo;
    this.speedTextView = speedTextView;
    this.unitIconImageView = unitIconImageView;
    this.unitRootView = unitRootView;
    this.unitStateIconImageView = unitStateIconImageView;
    this.upButton = upButton;
  }

  /**
   * With attachToParent true, parent must be non-null. The root is added after inflation, and the
   * binding is made from the inflated root, not from the parent.
   */
  public static UnitViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose descendants include all twenty-three ids; the cast
   * happens only at construction, after every lookup.
   */
  public static UnitViewBinding bind(View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block. Control cannot fall off the block's end,
    // because the block ends in a return.
    missingId: {
      id = R.id.addressTextView;
      // findChildViewById searches only below the root, so an id set on the RelativeLayout itself
      // would not be found.
      AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.dayOfWeekTextView;
      TextView dayOfWeekTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekTextView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // id is reassigned before every lookup so that, after a break, it names exactly the view
      // that was missing.
      id = R.id.down;
      ImageView downButton = ViewBindings.findChildViewById(rootView, id);
      if (downButton == null) {
        break missingId;
      }

      id = R.id.driverNamesTextView;
      TextView driverNamesTextView = ViewBindings.findChildViewById(rootView, id);
      if (driverNamesTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventsViewFlow;
      Flow eventsViewFlow = ViewBindings.findChildViewById(rootView, id);
      if (eventsViewFlow == null) {
        break missingId;
      }

      id = R.id.fuelTextView;
      TextView fuelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelTextView == null) {
        break missingId;
      }

      id = R.id.ignitionImageView;
      ImageView ignitionImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionImageView == null) {
        break missingId;
      }

      id = R.id.lastMessageTimeTextView;
      TextView lastMessageTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTimeTextView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noDataForeground;
      View noDataForeground = ViewBindings.findChildViewById(rootView, id);
      if (noDataForeground == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.promo;
      TextView promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      Button speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitRootView;
      ConstraintLayout unitRootView = ViewBindings.findChildViewById(rootView, id);
      if (unitRootView == null) {
        break missingId;
      }

      id = R.id.unitStateIconImageView;
      ImageView unitStateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitStateIconImageView == null) {
        break missingId;
      }

      // The id for upButton comes from a library's R class instead of the app's. It is still
      // looked up inside this layout like any other id.
      id = com.facebook.stetho.R.id.up;
      ImageView upButton = ViewBindings.findChildViewById(rootView, id);
      if (upButton == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the RelativeLayout cast here throws
      // ClassCastException for any other root type.
      return new UnitViewBinding((RelativeLayout) rootView, addressTextView, bottomGuideline,
          buttonLayout, dayOfWeekTextView, distanceTextView, divider, downButton,
          driverNamesTextView, durationTextView, eventsViewFlow, fuelTextView, ignitionImageView,
          lastMessageTimeTextView, moreButton, nameTextView, noDataForeground, noDataTextView,
          promo, speedTextView, unitIconImageView, unitRootView, unitStateIconImageView, upButton);
    }
    // getResourceName yields the package:type/entry form of the id, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers get no compile-time prompt to handle
    // a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
