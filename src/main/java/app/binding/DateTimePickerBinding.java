/*
 * Binds the date and time picker dialog layout. It holds a calendar view, a time picker, a title,
 * a switch button, dismiss and OK buttons, a divider, a button section, a clickable background and
 * a dialog container. inflate builds the tree and passes it to bind. bind looks up ten child ids
 * in a fixed order and throws, naming the first id that is absent. The root FrameLayout is also
 * exposed as dialogFrame, so both fields point at one view, which getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class DateTimePickerBinding {
    private final FrameLayout rootView;

    public final Button dismissButton;

    public final Button okButton;

    public final ConstraintLayout buttonsSection;

    public final View clickableBackground;

    public final CalendarView datePicker;

    public final ConstraintLayout dialogContainer;

    /**
     * Same object as rootView; bind assigns both from the one root view.
     */
    public final FrameLayout dialogFrame;

    public final View divider;

    public final Button switchButton;

    public final TimePicker timePicker;

    public final TextView titleTextView;

    private DateTimePickerBinding(
            FrameLayout rootView,
            Button dismissButton,
            Button okButton,
            ConstraintLayout buttonsSection,
            View clickableBackground,
            CalendarView datePicker,
            ConstraintLayout dialogContainer,
            FrameLayout dialogFrame,
            View divider,
            Button switchButton,
            TimePicker timePicker,
            TextView titleTextView) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.okButton = okButton;
        this.buttonsSection = buttonsSection;
        this.clickableBackground = clickableBackground;
        this.datePicker = datePicker;
        this.dialogContainer = dialogContainer;
        this.dialogFrame = dialogFrame;
        this.divider = divider;
        this.switchButton = switchButton;
        this.timePicker = timePicker;
        this.titleTextView = titleTextView;
    }

    /**
     * The view is attached to root only when attach is true, so root must be non-null in that
     * case. The inflater still uses root to create layout params.
     */
    public static DateTimePickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.controller_date_time_picker, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static DateTimePickerBinding bind(View rootView) {
        int id;

        // The id is set before each lookup, so a break leaves it at the first missing view. For
        // example, if the nine views before tv_title are found but tv_title is not, id holds
        // R.id.tv_title. The exception then reports that name. Reaching the return means all ten
        // lookups succeeded.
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
            ConstraintLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
            if (buttonsSection == null) {
                break missingId;
            }

            id = R.id.clickableBackground;
            View clickableBackground = ViewBindings.findChildViewById(rootView, id);
            if (clickableBackground == null) {
                break missingId;
            }

            id = R.id.datePicker;
            CalendarView datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            // The frame is the root itself, so it is taken without a lookup and can't be missing.
            // The cast throws ClassCastException if the layout root is not a FrameLayout.
            FrameLayout dialogFrame = (FrameLayout) rootView;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.switchButton;
            Button switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.timePicker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root argument and dialogFrame are the same object, so getRoot() and dialogFrame
            // are interchangeable.
            return new DateTimePickerBinding((FrameLayout) rootView, dismissButton, okButton, buttonsSection, clickableBackground, datePicker, dialogContainer, dialogFrame, divider, switchButton, timePicker, titleTextView);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
