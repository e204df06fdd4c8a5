/*
 * Collects the views of a camera-selection dialog: a frame root, a clickable background, a
 * constraint container, a title text, a scroll view, a radio group, a divider, a buttons section,
 * and OK and dismiss buttons. inflate builds the layout and passes it to bind, which resolves nine
 * children by id in a fixed order and stops at the first one that is absent. The resulting holder
 * exposes those children and the root, which it holds twice, as rootView and as dialogFrame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ControllerSelectCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout buttonsSection;

  @NonNull
  public final ScrollView cameraScrollView;

  @NonNull
  public final View clickableBackground;

  /**
   * Looked up by the id dialog_container, unlike the camel-case field name; tv_title, btn_ok,
   * btn_dismiss and radio_group map to their fields the same way.
   */
  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogFrame;

  @NonNull
  public final View divider;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, and inflate and bind are the only entry points.
   */
  private ControllerSelectCameraBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull ScrollView cameraScrollView, @NonNull View clickableBackground,
      @NonNull ConstraintLayout dialogContainer, @NonNull FrameLayout dialogFrame,
      @NonNull View divider, @NonNull RadioGroup radioGroup, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.cameraScrollView = cameraScrollView;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogFrame = dialogFrame;
    this.divider = divider;
    this.radioGroup = radioGroup;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, parent still supplies layout parameters for the inflated root, but
   * the view stays detached and the caller must add it.
   */
  @NonNull
  public static ControllerSelectCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_select_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSelectCameraBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    // Lookups follow the field order, so if both btn_ok and divider are absent, the error names
    // btn_ok.
    missingId: {
      id = R.id.btn_dismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.buttonsSection;
      LinearLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSection == null) {
        break missingId;
      }

      id = R.id.cameraScrollView;
      ScrollView cameraScrollView = ViewBindings.findChildViewById(rootView, id);
      if (cameraScrollView == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root itself. A root of another type throws ClassCastException here, after the first
      // six lookups have passed.
      FrameLayout dialogFrame = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, so every public field is
      // non-null as annotated.
      return new ControllerSelectCameraBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, cameraScrollView, clickableBackground, dialogContainer, dialogFrame,
          divider, radioGroup, titleTextView);
    }
    // id still holds the failed lookup, because each step assigns id before searching and breaks
    // straight after a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
