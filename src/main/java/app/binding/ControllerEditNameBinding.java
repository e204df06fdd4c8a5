/*
 * Wraps the name-editing dialog layout as a set of final typed view references: a frame root, a
 * background view, a linear container, a text input layout with its edit text, and dismiss and OK
 * buttons. inflate creates the layout and hands it to bind. bind resolves every child by id and
 * builds the holder only when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.gpstrackingstore.trackhawkgps.R;

public final class ControllerEditNameBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dialogBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * The root view itself, the same object kept privately as rootView.
   */
  @NonNull
  public final FrameLayout dialogFrame;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final EditText nameTextView;

  @NonNull
  public final Button okButton;

  private ControllerEditNameBinding(@NonNull FrameLayout rootView,
      @NonNull View dialogBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout dialogFrame, @NonNull Button dismissButton,
      @NonNull TextInputLayout nameInputLayout, @NonNull EditText nameTextView,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.dialogContainer = dialogContainer;
    this.dialogFrame = dialogFrame;
    this.dismissButton = dismissButton;
    this.nameInputLayout = nameInputLayout;
    this.nameTextView = nameTextView;
    this.okButton = okButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEditNameBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    missingId: {
      // findChildViewById returns a type inferred from the variable it is assigned to. A child
      // whose id matches but whose class differs therefore fails with ClassCastException at this
      // assignment, not with the missing-id message.
      id = R.id.dialog_background;
      View dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so if the root is not a FrameLayout, a missing
      // dialog_background or dialogContainer is still reported first. The cast itself does not
      // change id.
      FrameLayout dialogFrame = (FrameLayout) rootView;

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      EditText nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new ControllerEditNameBinding((FrameLayout) rootView, dialogBackground, dialogContainer,
          dialogFrame, dismissButton, nameInputLayout, nameTextView, okButton);
    }
    // Names the resource of the last id assigned before the break; for example, a missing okButton
    // is reported with its full package:id/okButton name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
