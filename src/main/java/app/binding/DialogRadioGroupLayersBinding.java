/*
 * Binds a dialog layout built around a radio group. It also has a scroll view, a title, dismiss
 * and OK buttons in a LinearLayout section, a divider, a clickable background and a
 * ConstraintLayout dialog container. inflate builds the tree and passes it to bind. bind checks
 * nine child ids in order and throws on the first one that is absent. The root FrameLayout is also
 * held as dialogFrame, so the two fields share one view.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class DialogRadioGroupLayersBinding {
    private final FrameLayout rootView;

    public final Button dismissButton;

    public final Button okButton;

    public final LinearLayout buttonsSection;

    public final View clickableBackground;

    public final ConstraintLayout dialogContainer;

    /**
     * Same object as rootView; bind takes both from the root view passed in.
     */
    public final FrameLayout dialogFrame;

    public final View divider;

    public final RadioGroup radioGroup;

    public final ScrollView scrollView;

    public final TextView titleTextView;

    private DialogRadioGroupLayersBinding(
            FrameLayout rootView,
            Button dismissButton,
            Button okButton,
            LinearLayout buttonsSection,
            View clickableBackground,
            ConstraintLayout dialogContainer,
            FrameLayout dialogFrame,
            View divider,
            RadioGroup radioGroup,
            ScrollView scrollView,
            TextView titleTextView) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.okButton = okButton;
        this.buttonsSection = buttonsSection;
        this.clickableBackground = clickableBackground;
        this.dialogContainer = dialogContainer;
        this.dialogFrame = dialogFrame;
        this.divider = divider;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
        this.titleTextView = titleTextView;
    }

    /**
     * root must be non-null when attach is true, because the view is then added to it by hand. The
     * view is always inflated unattached.
     */
    public static DialogRadioGroupLayersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.controller_dialog_radio_group_layers, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static DialogRadioGroupLayersBinding bind(View rootView) {
        int id;

        // The id is set before each lookup, so a break leaves it at the first view not found. For
        // example, if every view before radio_group is present but radio_group is not, id holds
        // R.id.radio_group when the block is left. The scroll view and title lookups never run.
        missingId: {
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

            // The root doubles as the dialog frame, so it needs no lookup. The cast throws
            // ClassCastException if the layout root is not a FrameLayout.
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

            // The scroll view id comes from the Stetho library's resources
            id = com.facebook.stetho.R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Both the root argument and dialogFrame come from the same rootView, so getRoot() and
            // dialogFrame return one view.
            return new DialogRadioGroupLayersBinding((FrameLayout) rootView, dismissButton, okButton, buttonsSection, clickableBackground, dialogContainer, dialogFrame, divider, radioGroup, scrollView, titleTextView);
        }
        // getResourceName maps the failed id to its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
