/*
 * Gives typed access to the eight required views of the notifications screen: the toolbar and its
 * selection controls, the tab strip, the Conductor container for the tabs' controllers, and the
 * create-template button. inflate builds the layout unattached, adds it to parent only when asked,
 * and delegates to bind. bind resolves every id in a fixed order and either returns a holder of
 * all eight or throws, naming the first one missing. The constructor is private and only bind
 * calls it, after each lookup has proved non-null, so every field of a holder is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.gpstrackingstore.trackhawkgps.R;

/** Views of the notifications screen (controller_notifications): toolbar with the selection actions, tabs, the tabs' container. */
public final class NotificationsControllerBinding {
    /**
     * The root is private and reached through getRoot, which returns the same RelativeLayout that
     * bind was given.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView selectedCount;

    @NonNull
    public final CheckBox selectAll;

    @NonNull
    public final ImageButton deleteSelected;

    @NonNull
    public final ImageButton selectForDeletion;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * This is Conductor's layout type, in which a router performs controller changes. Its children
     * therefore belong to whatever router is set up on it, not to this binding.
     */
    @NonNull
    public final ChangeHandlerFrameLayout controllerContainer;

    @NonNull
    public final FloatingActionButton createNotificationTemplate;

    private NotificationsControllerBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialToolbar toolbar, @NonNull TextView selectedCount,
            @NonNull CheckBox selectAll, @NonNull ImageButton deleteSelected,
            @NonNull ImageButton selectForDeletion, @NonNull TabLayout tabLayout,
            @NonNull ChangeHandlerFrameLayout controllerContainer,
            @NonNull FloatingActionButton createNotificationTemplate) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.selectedCount = selectedCount;
        this.selectAll = selectAll;
        this.deleteSelected = deleteSelected;
        this.selectForDeletion = selectForDeletion;
        this.tabLayout = tabLayout;
        this.controllerContainer = controllerContainer;
        this.createNotificationTemplate = createNotificationTemplate;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationsControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached so the lookups run before it is added. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.controller_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationsControllerBinding bind(@NonNull View rootView) {
        // Leaving the block reports the id of the first view that was not found.
        int id;
        // The labeled block gives a single exit for failures. Since id is reassigned before each
        // lookup, a break leaves it holding the missing view's id. For example, a layout without
        // deleteSelected throws naming deleteSelected, and selectForDeletion and the later views
        // are never searched.
        missingId: {
            id = R.id.toolbar;
            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.selectedCount;
            TextView selectedCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectedCount == null) {
                break missingId;
            }

            id = R.id.selectAll;
            CheckBox selectAll = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (selectAll == null) {
                break missingId;
            }

            id = R.id.deleteSelected;
            ImageButton deleteSelected = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (deleteSelected == null) {
                break missingId;
            }

            id = R.id.selectForDeletion;
            ImageButton selectForDeletion = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (selectForDeletion == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.controllerContainer;
            ChangeHandlerFrameLayout controllerContainer = (ChangeHandlerFrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (controllerContainer == null) {
                break missingId;
            }

            id = R.id.createNotificationTemplate;
            FloatingActionButton createNotificationTemplate = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (createNotificationTemplate == null) {
                break missingId;
            }

            // Every lookup has succeeded here. The cast still needs the root to be a
            // RelativeLayout, or it throws ClassCastException rather than the missing-view error.
            return new NotificationsControllerBinding((RelativeLayout) rootView, toolbar, selectedCount,
                    selectAll, deleteSelected, selectForDeletion, tabLayout, controllerContainer,
                    createNotificationTemplate);
        }
        // Only a break reaches this line. The resource name, not the raw number, goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
