/*
 * Binds the controller_settings_visible_cameras layout to final typed fields. Its root is a
 * FrameLayout whose descendants include a clickable background, a dialog container, a title, a
 * scroll view, a check box container, a divider, and a section holding OK and dismiss buttons.
 * inflate builds the tree and passes it to bind. bind resolves nine ids in order and builds the
 * binding only if all are present; otherwise it throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class SettingsVisibleCamerasBinding {
  private final FrameLayout root;

  public final Button dismissButton;

  public final Button okButton;

  public final LinearLayout buttonsSection;

  /**
   * Only the container is bound; individual check boxes have no fields, so they are reached
   * through this layout's children.
   */
  public final LinearLayout checkBoxesLinearLayout;

  public final View clickableBackground;

  public final ConstraintLayout dialogContainer;

  /**
   * Same object as root; bind assigns it from rootView without an id lookup.
   */
  public final FrameLayout rootFrame;

  public final View divider;

  public final ScrollView settingsScrollView;

  public final TextView titleTextView;

  private SettingsVisibleCamerasBinding(FrameLayout root, Button dismissButton, Button okButton,
      LinearLayout buttonsSection, LinearLayout checkBoxesLinearLayout, View clickableBackground,
      ConstraintLayout dialogContainer, FrameLayout rootFrame, View divider,
      ScrollView settingsScrollView, TextView titleTextView) {
    this.root = root;
    this.dismissButton = dismissButton;
    this.okButton = okButton;
    this.buttonsSection = buttonsSection;
    this.checkBoxesLinearLayout = checkBoxesLinearLayout;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.rootFrame = rootFrame;
    this.divider = divider;
    this.settingsScrollView = settingsScrollView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingsVisibleCamerasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ids here mix snake_case and camelCase, while each field uses a camelCase
      // name, so btn_dismiss maps to dismissButton and tv_title to titleTextView.
      id = R.id.btn_dismiss;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.buttonsSection;
      LinearLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSection == null) {
        break missingId;
      }

      id = R.id.checkBoxesLinearLayout;
      LinearLayout checkBoxesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxesLinearLayout == null) {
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

      // Unchecked cast placed mid-sequence: a root that is not a FrameLayout throws
      // ClassCastException here, before divider, settingsScrollView and tv_title are checked.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.settingsScrollView;
      ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new SettingsVisibleCamerasBinding((FrameLayout) rootView, dismissButton, okButton,
          buttonsSection, checkBoxesLinearLayout, clickableBackground, dialogContainer, rootFrame,
          divider, settingsScrollView, titleTextView);
    }
    // For example, a layout lacking only tv_title passes the first eight lookups and reports
    // tv_title's resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SettingsVisibleCamerasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters suited to parent without
    // attaching it.
    View root = inflater.inflate(R.layout.controller_settings_visible_cameras, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and requires a non-null parent; bind then runs
      // on the already attached view.
      parent.addView(root);
    }
    return bind(root);
  }
}
