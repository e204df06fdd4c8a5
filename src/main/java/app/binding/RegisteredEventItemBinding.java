/*
 * Binds one registered-event row from item_registered_event. inflate creates the row and passes
 * its root to bind. bind looks up thirteen children by id in a fixed order and either returns the
 * binding or throws naming the first missing one. The root must be a ConstraintLayout, and it
 * serves as both the private root and the public rootLayout field. childRecycler is a RecyclerView
 * nested inside the row, so a row can show a list of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;

public final class RegisteredEventItemBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound to id above_divider; belowDivider and horizontalDivider likewise map to below_divider
   * and horizontal_divider.
   */
  public final View aboveDivider;

  public final View belowDivider;

  public final RecyclerView childRecycler;

  public final TextView defaultTextView;

  public final ImageView eventChevron;

  /**
   * Not looked up by id: bind assigns the root itself, so this always equals getRoot().
   */
  public final ConstraintLayout rootLayout;

  public final TextView eventTimeTextView;

  public final FrameLayout frame;

  /**
   * Bound to the view with id guideline4.
   */
  public final Guideline guideline;

  public final View horizontalDivider;

  public final FrameLayout registeredEventFrameChevron;

  public final ImageView registeredEventIconImageView;

  public final TextView textTextView;

  /**
   * Project view class from the support views package, looked up like the others by id.
   */
  public final AddressTextView triggeredEventAddressTextView;

  /**
   * Private, so instances exist only after bind has found all thirteen children and cast the root.
   */
  private RegisteredEventItemBinding(ConstraintLayout rootView,
      View aboveDivider, View belowDivider,
      RecyclerView childRecycler, TextView defaultTextView,
      ImageView eventChevron, ConstraintLayout rootLayout,
      TextView eventTimeTextView, FrameLayout frame,
      Guideline guideline, View horizontalDivider,
      FrameLayout registeredEventFrameChevron,
      ImageView registeredEventIconImageView, TextView textTextView,
      AddressTextView triggeredEventAddressTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.childRecycler = childRecycler;
    this.defaultTextView = defaultTextView;
    this.eventChevron = eventChevron;
    this.rootLayout = rootLayout;
    this.eventTimeTextView = eventTimeTextView;
    this.frame = frame;
    this.guideline = guideline;
    this.horizontalDivider = horizontalDivider;
    this.registeredEventFrameChevron = registeredEventFrameChevron;
    this.registeredEventIconImageView = registeredEventIconImageView;
    this.textTextView = textTextView;
    this.triggeredEventAddressTextView = triggeredEventAddressTextView;
  }

  /**
   * Returns the row's ConstraintLayout, the same object as rootLayout.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegisteredEventItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the row, not parent, so bind always starts from
    // the layout root.
    View root = inflater.inflate(R.layout.item_registered_event, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id in lookup order is the one reported. If eventChevron and frame are both
   * absent, the message names eventChevron because it is checked earlier.
   */
  public static RegisteredEventItemBinding bind(View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Each break skips the return and reaches the throw, with id holding the failed lookup.
    missingId: {
      id = R.id.above_divider;
      // findChildViewById searches the root's descendants, so an id on the root itself would not
      // match.
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.childRecycler;
      RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.defaultTextView;
      TextView defaultTextView = ViewBindings.findChildViewById(rootView, id);
      if (defaultTextView == null) {
        break missingId;
      }

      id = R.id.eventChevron;
      ImageView eventChevron = ViewBindings.findChildViewById(rootView, id);
      if (eventChevron == null) {
        break missingId;
      }

      // The cast follows five successful lookups, so a root of the wrong type raises
      // ClassCastException only once those ids are present.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.eventTimeTextView;
      TextView eventTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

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

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.registeredEventFrameChevron;
      FrameLayout registeredEventFrameChevron = ViewBindings.findChildViewById(rootView, id);
      if (registeredEventFrameChevron == null) {
        break missingId;
      }

      id = R.id.registeredEventIconImageView;
      ImageView registeredEventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (registeredEventIconImageView == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = R.id.triggeredEventAddressTextView;
      AddressTextView triggeredEventAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (triggeredEventAddressTextView == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; rootView and rootLayout receive the same
      // object.
      return new RegisteredEventItemBinding((ConstraintLayout) rootView, aboveDivider, belowDivider,
          childRecycler, defaultTextView, eventChevron, rootLayout, eventTimeTextView, frame,
          guideline, horizontalDivider, registeredEventFrameChevron, registeredEventIconImageView,
          textTextView, triggeredEventAddressTextView);
    }
    // getResourceName gives the readable package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of inflate or bind when the row layout lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
