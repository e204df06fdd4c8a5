/*
 * Binds the report orientation dialog layout. It contains a radio group with album and portrait
 * radio buttons, a title, dismiss and OK buttons, a clickable background and a LinearLayout dialog
 * container. inflate builds the tree and passes it to bind. bind looks up eight child ids in order
 * and throws on the first one that is absent. The root FrameLayout is both the private root and
 * dialogFrame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ReportsChangeOrientationBinding {
    private final FrameLayout rootView;

    public final RadioButton albumRadioButton;

    public final Button dismissButton;

    public final Button okButton;

    public final View clickableBackground;

    public final LinearLayout dialogContainer;

    public final TextView dialogTitle;

    /**
     * Same object as rootView; bind passes the one cast root for both.
     */
    public final FrameLayout dialogFrame;

    public final RadioButton portraitRadioButton;

    public final RadioGroup radioGroup;

    private ReportsChangeOrientationBinding(
            FrameLayout rootView,
            RadioButton albumRadioButton,
            Button dismissButton,
            Button okButton,
            View clickableBackground,
            LinearLayout dialogContainer,
            TextView dialogTitle,
            FrameLayout dialogFrame,
            RadioButton portraitRadioButton,
            RadioGroup radioGroup) {
        this.rootView = rootView;
        this.albumRadioButton = albumRadioButton;
        this.dismissButton = dismissButton;
        this.okButton = okButton;
        this.clickableBackground = clickableBackground;
        this.dialogContainer = dialogContainer;
        this.dialogTitle = dialogTitle;
        this.dialogFrame = dialogFrame;
        this.portraitRadioButton = portraitRadioButton;
        this.radioGroup = radioGroup;
    }

    /**
     * The inflated view is added to root only when attach is true, so root must be non-null then.
     * Either way, root lets the inflater create matching layout params.
     */
    public static ReportsChangeOrientationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.controller_reports_change_orientation, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static ReportsChangeOrientationBinding bind(View rootView) {
        int id;

        // albumRadioButton is looked up first. If it is missing, id stays R.id.albumRadioButton
        // and no other lookup runs. More generally, id always holds the id of the lookup that
        // failed, which the message below reports.
        missingId: {
            id = R.id.albumRadioButton;
            RadioButton albumRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (albumRadioButton == null) {
                break missingId;
            }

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

            id = R.id.clickableBackground;
            View clickableBackground = ViewBindings.findChildViewById(rootView, id);
            if (clickableBackground == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = R.id.dialogTitle;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            // The root is cast once here and reused, so no lookup is needed for it. The cast
            // throws ClassCastException if the layout root is not a FrameLayout.
            FrameLayout dialogFrame = (FrameLayout) rootView;

            id = R.id.portraitRadioButton;
            RadioButton portraitRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (portraitRadioButton == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // dialogFrame is passed both as the root and as the frame field, so getRoot() and
            // dialogFrame return the same view.
            return new ReportsChangeOrientationBinding(dialogFrame, albumRadioButton, dismissButton, okButton, clickableBackground, dialogContainer, dialogTitle, dialogFrame, portraitRadioButton, radioGroup);
        }
        // getResourceName turns the numeric id of the missing view into its full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
