/*
 * Holds typed references to the map screen's views so callers reach them through fields instead of
 * repeated lookups. inflate builds the tree from R.layout.controller_base_map and passes its root
 * to bind. bind finds each required child by ID, casts it to its expected class and hands all of
 * them to the private constructor. The fields are final and set once, so a binding belongs to the
 * one tree it was bound to. A missing child stops bind with an exception that names that child's
 * resource ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.map.base.ScaleLine;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.CatchTouchFrameLayout;
import androidx.viewbinding.ViewBindings;

public final class BaseMapBinding {

    /**
     * Root of the bound tree; it is the same object as catchTouchLayout and is returned by
     * getRoot.
     */
    private final CatchTouchFrameLayout rootView;

    /**
     * Filled from the child with ID address.
     */
    public final AddressTextView addressTextView;

    /**
     * Not a child view: bind fills it by casting rootView itself, so it is the same object as the
     * root.
     */
    public final CatchTouchFrameLayout catchTouchLayout;

    public final RelativeLayout bottomControls;

    public final FloatingActionButton centerOnMultipleUnits;

    public final FloatingActionButton centerOnOneUnit;

    public final FloatingActionButton compassImageView;

    /**
     * Filled from the child with ID map, not from an ID named after this field.
     */
    public final FrameLayout mapFrame;

    public final FloatingActionButton mapLayersButton;

    public final ScaleLine scaleLine;

    public final FloatingActionButton targetImageView;

    /**
     * Filled from the child with ID top_controls.
     */
    public final RelativeLayout topControls;

    public final LinearLayout zoomControl;

    public final ImageButton zoomMinus;

    public final ImageButton zoomPlus;

    /**
     * Private, so instances come only from bind, which has already checked every view argument
     * against null.
     */
    private BaseMapBinding(CatchTouchFrameLayout rootView,
                           AddressTextView addressTextView,
                           CatchTouchFrameLayout catchTouchLayout,
                           RelativeLayout bottomControls,
                           FloatingActionButton centerOnMultipleUnits,
                           FloatingActionButton centerOnOneUnit,
                           FloatingActionButton compassImageView,
                           FrameLayout mapFrame,
                           FloatingActionButton mapLayersButton,
                           ScaleLine scaleLine,
                           FloatingActionButton targetImageView,
                           RelativeLayout topControls,
                           LinearLayout zoomControl,
                           ImageButton zoomMinus,
                           ImageButton zoomPlus) {
        this.rootView = rootView;
        this.addressTextView = addressTextView;
        this.catchTouchLayout = catchTouchLayout;
        this.bottomControls = bottomControls;
        this.centerOnMultipleUnits = centerOnMultipleUnits;
        this.centerOnOneUnit = centerOnOneUnit;
        this.compassImageView = compassImageView;
        this.mapFrame = mapFrame;
        this.mapLayersButton = mapLayersButton;
        this.scaleLine = scaleLine;
        this.targetImageView = targetImageView;
        this.topControls = topControls;
        this.zoomControl = zoomControl;
        this.zoomMinus = zoomMinus;
        this.zoomPlus = zoomPlus;
    }

    /**
     * Returns the view given to bind, typed as the layout's root class.
     */
    public CatchTouchFrameLayout getRoot() {
        return rootView;
    }

    public static BaseMapBinding inflate(LayoutInflater inflater,
                                         ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so parent still supplies the
        // root's layout params. The root is then added by hand. parent may be null only when
        // attachToParent is false, because addView is called on it otherwise.
        View root = inflater.inflate(R.layout.controller_base_map, parent, false);
        if (attachToParent) {
            // Adding after inflation keeps the binding's root the new layout rather than parent,
            // which a true attachToRoot would have returned.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks children up in a fixed order and returns a binding only if all of them are found; the
     * first missing one ends the search.
     */
    public static BaseMapBinding bind(View rootView) {
        // id holds the last looked-up view ID, reported if that view is missing
        int id;
        // Each failed check breaks out of this labeled block to the error code after it, with id
        // still set to the ID that was not found. The only normal way out is the return at the end
        // of the block.
        missingId: {
            id = R.id.address;
            // findChildViewById searches below rootView, so the root's own ID is never matched.
            // The cast runs before the null check; casting null passes, but a view of the wrong
            // class throws ClassCastException here.
            AddressTextView addressTextView = (AddressTextView) ViewBindings.findChildViewById(rootView, id);
            if (addressTextView == null) {
                break missingId;
            }

            // No lookup or null check is needed for the root. If rootView is not a
            // CatchTouchFrameLayout, this cast throws ClassCastException before the remaining
            // lookups run.
            CatchTouchFrameLayout catchTouchLayout = (CatchTouchFrameLayout) rootView;

            // id is set before each lookup. For example, if address is found but bottomControls is
            // absent, the break leaves id equal to R.id.bottomControls, and the message names that
            // view.
            id = R.id.bottomControls;
            RelativeLayout bottomControls = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomControls == null) {
                break missingId;
            }

            id = R.id.centerOnMultipleUnits;
            FloatingActionButton centerOnMultipleUnits = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (centerOnMultipleUnits == null) {
                break missingId;
            }

            id = R.id.centerOnOneUnit;
            FloatingActionButton centerOnOneUnit = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (centerOnOneUnit == null) {
                break missingId;
            }

            id = R.id.compassImageView;
            FloatingActionButton compassImageView = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (compassImageView == null) {
                break missingId;
            }

            id = R.id.map;
            FrameLayout mapFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mapFrame == null) {
                break missingId;
            }

            id = R.id.mapLayersButton;
            FloatingActionButton mapLayersButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (mapLayersButton == null) {
                break missingId;
            }

            id = R.id.scaleLine;
            ScaleLine scaleLine = (ScaleLine) ViewBindings.findChildViewById(rootView, id);
            if (scaleLine == null) {
                break missingId;
            }

            id = R.id.targetImageView;
            FloatingActionButton targetImageView = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (targetImageView == null) {
                break missingId;
            }

            id = R.id.top_controls;
            RelativeLayout topControls = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (topControls == null) {
                break missingId;
            }

            id = R.id.zoomControl;
            LinearLayout zoomControl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (zoomControl == null) {
                break missingId;
            }

            id = R.id.zoomMinus;
            ImageButton zoomMinus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (zoomMinus == null) {
                break missingId;
            }

            id = R.id.zoomPlus;
            ImageButton zoomPlus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (zoomPlus == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed. rootView is cast again for the
            // rootView field, so that field and catchTouchLayout hold one object.
            return new BaseMapBinding((CatchTouchFrameLayout) rootView, addressTextView,
                    catchTouchLayout, bottomControls, centerOnMultipleUnits, centerOnOneUnit,
                    compassImageView, mapFrame, mapLayersButton, scaleLine, targetImageView,
                    topControls, zoomControl, zoomMinus, zoomPlus);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches the exception, so a layout without a required ID fails at bind time
        // rather than at the first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
