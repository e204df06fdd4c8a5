/*
 * Binds the six color buttons of a layout that is inflated straight into a caller's container
 * instead of into a root of its own. inflate adds the layout's views under the given parent and
 * then hands that same parent to bind. bind looks up each button by id in a fixed order and either
 * returns a holder of all six or throws naming the first id it could not find. The buttons are
 * then read through the public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ColorSelectorBinding {
  /**
   * Holds the view passed to bind; when created through inflate this is the caller's parent, not a
   * view produced by the layout itself.
   */
  private final View rootView;

  public final Button blueButton;

  public final Button brownButton;

  public final Button greenButton;

  public final Button orangeButton;

  public final Button purpleButton;

  public final Button redButton;

  private ColorSelectorBinding(@NonNull View rootView, @NonNull Button blueButton,
      @NonNull Button brownButton, @NonNull Button greenButton, @NonNull Button orangeButton,
      @NonNull Button purpleButton, @NonNull Button redButton) {
    this.rootView = rootView;
    this.blueButton = blueButton;
    this.brownButton = brownButton;
    this.greenButton = greenButton;
    this.orangeButton = orangeButton;
    this.purpleButton = purpleButton;
    this.redButton = redButton;
  }

  @NonNull
  public static ColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views are added into it and then searched for
    // beneath it; a null parent stops here with an exception whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_color_selector, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so a break out of this labelled block
    // leaves id holding the first missing button's id for the message below.
    missingId: {
      id = R.id.blueButton;
      Button blueButton = ViewBindings.findChildViewById(rootView, id);
      if (blueButton == null) {
        break missingId;
      }

      id = R.id.brownButton;
      Button brownButton = ViewBindings.findChildViewById(rootView, id);
      if (brownButton == null) {
        break missingId;
      }

      id = R.id.greenButton;
      Button greenButton = ViewBindings.findChildViewById(rootView, id);
      if (greenButton == null) {
        break missingId;
      }

      id = R.id.orangeButton;
      Button orangeButton = ViewBindings.findChildViewById(rootView, id);
      if (orangeButton == null) {
        break missingId;
      }

      id = R.id.purpleButton;
      Button purpleButton = ViewBindings.findChildViewById(rootView, id);
      if (purpleButton == null) {
        break missingId;
      }

      id = R.id.redButton;
      Button redButton = ViewBindings.findChildViewById(rootView, id);
      if (redButton == null) {
        break missingId;
      }

      return new ColorSelectorBinding(rootView, blueButton, brownButton, greenButton, orangeButton,
          purpleButton, redButton);
    }
    // Example: if blueButton is found but brownButton is not, id still holds R.id.brownButton
    // here, the remaining four lookups never run, and the message ends with that id's resource
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
