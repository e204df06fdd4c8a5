/*
 * Binds the item_camera_settings layout. inflate creates it detached, and bind resolves ten
 * children under the root ConstraintLayout: an auto-save checkbox with its label and layer, a
 * camera name field with its layer, a background, three dividers and a title. Each view is cast to
 * its field type. The first id that is not found ends bind with a NullPointerException naming it,
 * so a returned binding is always complete.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.BackPressedEditText;

import androidx.viewbinding.ViewBindings;

public final class ItemCameraSettingsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout autoSaveLayer;

    /**
     * Despite the name, this is an AppCompatCheckBox; bind casts to that class.
     */
    @NonNull
    public final AppCompatCheckBox autoSaveSwitch;

    @NonNull
    public final TextView autoSaveTextView;

    @NonNull
    public final FrameLayout background;

    /**
     * The three dividers are plain Views, found by id without a cast.
     */
    @NonNull
    public final View bottomDivider;

    /**
     * Cast to BackPressedEditText in bind, so only that class or a subclass can carry this id.
     */
    @NonNull
    public final BackPressedEditText cameraName;

    @NonNull
    public final FrameLayout cameraNameLayer;

    @NonNull
    public final View middleDivider;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View topDivider;

    /**
     * Private; bind is the only caller and passes eleven non-null references, the first being the
     * root.
     */
    private ItemCameraSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout autoSaveLayer, @NonNull AppCompatCheckBox autoSaveSwitch,
            @NonNull TextView autoSaveTextView, @NonNull FrameLayout background,
            @NonNull View bottomDivider, @NonNull BackPressedEditText cameraName,
            @NonNull FrameLayout cameraNameLayer, @NonNull View middleDivider,
            @NonNull TextView titleTextView, @NonNull View topDivider) {
        this.rootView = rootView;
        this.autoSaveLayer = autoSaveLayer;
        this.autoSaveSwitch = autoSaveSwitch;
        this.autoSaveTextView = autoSaveTextView;
        this.background = background;
        this.bottomDivider = bottomDivider;
        this.cameraName = cameraName;
        this.cameraNameLayer = cameraNameLayer;
        this.middleDivider = middleDivider;
        this.titleTextView = titleTextView;
        this.topDivider = topDivider;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout parameters only; a null parent is usable only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.item_camera_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCameraSettingsBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // Lookups run in the order the fields are declared. Example: if cameraNameLayer is
        // missing, six lookups succeed first, the seventh breaks with id on R.id.cameraNameLayer,
        // and middleDivider, titleTextView and topDivider are skipped.
        missingId: {
            id = R.id.autoSaveLayer;
            FrameLayout autoSaveLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (autoSaveLayer == null) {
                break missingId;
            }

            id = R.id.autoSaveSwitch;
            AppCompatCheckBox autoSaveSwitch = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (autoSaveSwitch == null) {
                break missingId;
            }

            id = R.id.autoSaveTextView;
            TextView autoSaveTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (autoSaveTextView == null) {
                break missingId;
            }

            id = R.id.background;
            FrameLayout background = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.cameraName;
            BackPressedEditText cameraName = (BackPressedEditText) ViewBindings.findChildViewById(rootView, id);
            if (cameraName == null) {
                break missingId;
            }

            id = R.id.cameraNameLayer;
            FrameLayout cameraNameLayer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (cameraNameLayer == null) {
                break missingId;
            }

            id = R.id.middleDivider;
            View middleDivider = ViewBindings.findChildViewById(rootView, id);
            if (middleDivider == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            return new ItemCameraSettingsBinding((ConstraintLayout) rootView, autoSaveLayer,
                    autoSaveSwitch, autoSaveTextView, background, bottomDivider, cameraName,
                    cameraNameLayer, middleDivider, titleTextView, topDivider);
        }
        // Turns the id left by the break into its full resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
