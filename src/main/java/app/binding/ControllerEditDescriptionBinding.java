/*
 * Holds typed references to the views of the description-editing layout: a coordinator root, an
 * editable text field, a web view, a done button, a text view and a toolbar. Callers get an
 * instance either from inflate, which creates the layout and then delegates to bind, or from bind
 * on a root that is already inflated. bind looks up each required child by id and either returns a
 * holder with every field filled or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ControllerEditDescriptionBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, exposed publicly under the layout's own name for the root
   * coordinator.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText descriptionTextView;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerEditDescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull EditText descriptionTextView,
      @NonNull WebView descriptionWebView, @NonNull ImageButton doneImageButton,
      @NonNull TextView noObjectsTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.descriptionTextView = descriptionTextView;
    this.descriptionWebView = descriptionWebView;
    this.doneImageButton = doneImageButton;
    this.noObjectsTextView = noObjectsTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout parameters, then adds the
   * view by hand when asked. A true attachToParent therefore needs a non-null parent. The result
   * of bind is returned whether or not the view was attached.
   */
  @NonNull
  public static ControllerEditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_edit_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEditDescriptionBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    missingId: {
      // The root itself is the coordinator, so this cast throws ClassCastException before any
      // lookup if the layout root is not a CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.descriptionTextView;
      EditText descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.descriptionWebView;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.doneImageButton;
      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (doneImageButton == null) {
        break missingId;
      }

      id = R.id.noObjectsTextView;
      TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noObjectsTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerEditDescriptionBinding((CoordinatorLayout) rootView, coordinator,
          descriptionTextView, descriptionWebView, doneImageButton, noObjectsTextView, toolbar);
    }
    // Reached only through a break, so id still holds the lookup that failed; for example, a
    // missing web view gives a name of the form package:id/descriptionWebView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
