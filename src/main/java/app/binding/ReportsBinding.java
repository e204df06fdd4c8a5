/*
 * Gives typed access to the views of the controller_reports layout, whose root must be a
 * CoordinatorLayout. inflate inflates that layout, optionally adds it to a parent, and passes it
 * to bind; bind resolves thirty-six child views one id at a time in a fixed order and either
 * returns a fully populated binding or throws naming the first id it could not find. Every public
 * field is final, so the references stay fixed for the binding's lifetime. The root is held twice,
 * in the private rootLayout behind getRootLayout and in the public coordinatorRoot.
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

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ReportsBinding {
    /**
     * Same object as coordinatorRoot; reachable only through getRootLayout.
     */
    private final CoordinatorLayout rootLayout;

    /**
     * Every view field from here down is non-null once a ReportsBinding exists, because bind
     * aborts before construction if any lookup fails.
     */
    public final FrameLayout calendar;

    /**
     * Several divider fields, such as this one, are typed as plain View, so bind accepts any view
     * class under that id.
     */
    public final View calendarBottomDivider;

    public final AppCompatImageView calendarIconImageView;

    public final TextView calendarTextView;

    /**
     * The only LinearLayout among the bound views.
     */
    public final LinearLayout dates;

    public final FrameLayout disableFrame;

    public final Button executeButton;

    public final TextView fromDateTextView;

    public final TextView fromTimeTextView;

    /**
     * Typed AppCompatImageButton, unlike the ImageButton moreButton in DashboardBinding, although
     * both bindings look up an id named moreButton.
     */
    public final AppCompatImageButton moreButton;

    public final FrameLayout noData;

    public final FrameLayout objects;

    public final AppCompatImageView objectsArrowImageView;

    public final View objectsDivider;

    public final TextView objectsHint;

    public final AppCompatImageView objectsIconImageView;

    public final TextView objectsTextView;

    public final TextView orientationHint;

    public final AppCompatImageView orientationIconImageView;

    public final FrameLayout orientationLayout;

    public final TextView orientationTextView;

    /**
     * Typed FrameLayout; the found view is cast to that type, so a different view class under
     * reportProgressBar fails with ClassCastException.
     */
    public final FrameLayout reportProgressBar;

    public final FrameLayout reportTemplates;

    public final ConstraintLayout reportsConstraint;

    /**
     * Not found by id: bind fills it with the root view, so coordinatorRoot and getRootLayout()
     * are the same object.
     */
    public final CoordinatorLayout coordinatorRoot;

    /**
     * Resolved with an id constant from a different R class than the other fields; see the lookup
     * in bind.
     */
    public final ScrollView scrollView;

    public final AppCompatImageView templatesArrowImageView;

    public final View templatesDivider;

    public final TextView templatesHint;

    public final AppCompatImageView templatesIconImageView;

    public final TextView templatesTextView;

    public final TextView toDateTextView;

    public final TextView toTimeTextView;

    /**
     * R.id.toolbar is one constant shared with the dashboard bindings, so each binding finds the
     * toolbar only within its own root.
     */
    public final Toolbar toolbar;

    public final View topCalendarDivider;

    public final View topDivider;

    public final View topOrientationDivider;

    /**
     * Parameters follow field order with rootLayout first; bind passes the root for both
     * rootLayout and coordinatorRoot, so this order must be kept when a view is added.
     */
    private ReportsBinding(CoordinatorLayout rootLayout,
            FrameLayout calendar, View calendarBottomDivider,
            AppCompatImageView calendarIconImageView, TextView calendarTextView,
            LinearLayout dates, FrameLayout disableFrame, Button executeButton,
            TextView fromDateTextView, TextView fromTimeTextView, AppCompatImageButton moreButton,
            FrameLayout noData, FrameLayout objects, AppCompatImageView objectsArrowImageView,
            View objectsDivider, TextView objectsHint, AppCompatImageView objectsIconImageView,
            TextView objectsTextView, TextView orientationHint,
            AppCompatImageView orientationIconImageView, FrameLayout orientationLayout,
            TextView orientationTextView, FrameLayout reportProgressBar,
            FrameLayout reportTemplates, ConstraintLayout reportsConstraint,
            CoordinatorLayout coordinatorRoot, ScrollView scrollView,
            AppCompatImageView templatesArrowImageView, View templatesDivider, TextView templatesHint,
            AppCompatImageView templatesIconImageView, TextView templatesTextView, TextView toDateTextView,
            TextView toTimeTextView, Toolbar toolbar, View topCalendarDivider, View topDivider,
            View topOrientationDivider) {
        this.rootLayout = rootLayout;
        this.calendar = calendar;
        this.calendarBottomDivider = calendarBottomDivider;
        this.calendarIconImageView = calendarIconImageView;
        this.calendarTextView = calendarTextView;
        this.dates = dates;
        this.disableFrame = disableFrame;
        this.executeButton = executeButton;
        this.fromDateTextView = fromDateTextView;
        this.fromTimeTextView = fromTimeTextView;
        this.moreButton = moreButton;
        this.noData = noData;
        this.objects = objects;
        this.objectsArrowImageView = objectsArrowImageView;
        this.objectsDivider = objectsDivider;
        this.objectsHint = objectsHint;
        this.objectsIconImageView = objectsIconImageView;
        this.objectsTextView = objectsTextView;
        this.orientationHint = orientationHint;
        this.orientationIconImageView = orientationIconImageView;
        this.orientationLayout = orientationLayout;
        this.orientationTextView = orientationTextView;
        this.reportProgressBar = reportProgressBar;
        this.reportTemplates = reportTemplates;
        this.reportsConstraint = reportsConstraint;
        this.coordinatorRoot = coordinatorRoot;
        this.scrollView = scrollView;
        this.templatesArrowImageView = templatesArrowImageView;
        this.templatesDivider = templatesDivider;
        this.templatesHint = templatesHint;
        this.templatesIconImageView = templatesIconImageView;
        this.templatesTextView = templatesTextView;
        this.toDateTextView = toDateTextView;
        this.toTimeTextView = toTimeTextView;
        this.toolbar = toolbar;
        this.topCalendarDivider = topCalendarDivider;
        this.topDivider = topDivider;
        this.topOrientationDivider = topOrientationDivider;
    }
	
    /**
     * Each lookup below follows one pattern: set id, look it up, break on null. Adding a view
     * means adding a block here, a field, and a constructor parameter in matching positions.
     */
    public static ReportsBinding bind(View rootView) {
        // Declared outside the labelled block so the code after it can still read the last id
        // tried.
        int id;
        // The label shares its name with the String local declared after the block; labels live in
        // a separate namespace, so there is no clash.
        missingId: {
            // Ids are checked in ASCII order of their field names, which decides which id the
            // error names when several are missing.
            id = R.id.calendar;
            // findChildViewById looks through the root's descendants, not the root, so each id
            // must sit on a child.
            FrameLayout calendar = ViewBindings.findChildViewById(rootView, id);
            if (calendar == null) {
                break missingId;
            }
            id = R.id.calendarBottomDivider;
            View calendarBottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (calendarBottomDivider == null) {
                break missingId;
            }
            id = R.id.calendarIconImageView;
            AppCompatImageView calendarIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (calendarIconImageView == null) {
                break missingId;
            }
            id = R.id.calendarTextView;
            TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
            if (calendarTextView == null) {
                break missingId;
            }
            id = R.id.dates;
            LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
            if (dates == null) {
                break missingId;
            }
            id = R.id.disableFrame;
            FrameLayout disableFrame = ViewBindings.findChildViewById(rootView, id);
            if (disableFrame == null) {
                break missingId;
            }
            id = R.id.executeButton;
            // The result is cast to Button, so a Button subclass under this id also binds.
            Button executeButton = ViewBindings.findChildViewById(rootView, id);
            if (executeButton == null) {
                break missingId;
            }
            id = R.id.fromDateTextView;
            TextView fromDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (fromDateTextView == null) {
                break missingId;
            }
            id = R.id.fromTimeTextView;
            TextView fromTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (fromTimeTextView == null) {
                break missingId;
            }
            id = R.id.moreButton;
            // A view under this id that is not an AppCompatImageButton throws ClassCastException
            // here rather than being reported as missing.
            AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }
            id = R.id.noData;
            FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
            if (noData == null) {
                break missingId;
            }
            id = R.id.objects;
            FrameLayout objects = ViewBindings.findChildViewById(rootView, id);
            if (objects == null) {
                break missingId;
            }
            id = R.id.objectsArrowImageView;
            AppCompatImageView objectsArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (objectsArrowImageView == null) {
                break missingId;
            }
            id = R.id.objectsDivider;
            View objectsDivider = ViewBindings.findChildViewById(rootView, id);
            if (objectsDivider == null) {
                break missingId;
            }
            id = R.id.objectsHint;
            TextView objectsHint = ViewBindings.findChildViewById(rootView, id);
            if (objectsHint == null) {
                break missingId;
            }
            id = R.id.objectsIconImageView;
            AppCompatImageView objectsIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (objectsIconImageView == null) {
                break missingId;
            }
            id = R.id.objectsTextView;
            TextView objectsTextView = ViewBindings.findChildViewById(rootView, id);
            if (objectsTextView == null) {
                break missingId;
            }
            id = R.id.orientationHint;
            TextView orientationHint = ViewBindings.findChildViewById(rootView, id);
            if (orientationHint == null) {
                break missingId;
            }
            id = R.id.orientationIconImageView;
            AppCompatImageView orientationIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (orientationIconImageView == null) {
                break missingId;
            }
            id = R.id.orientationLayout;
            FrameLayout orientationLayout = ViewBindings.findChildViewById(rootView, id);
            if (orientationLayout == null) {
                break missingId;
            }
            id = R.id.orientationTextView;
            TextView orientationTextView = ViewBindings.findChildViewById(rootView, id);
            if (orientationTextView == null) {
                break missingId;
            }
            id = R.id.reportProgressBar;
            FrameLayout reportProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (reportProgressBar == null) {
                break missingId;
            }
            id = R.id.reportTemplates;
            FrameLayout reportTemplates = ViewBindings.findChildViewById(rootView, id);
            if (reportTemplates == null) {
                break missingId;
            }
            id = R.id.reportsConstraint;
            // A descendant ConstraintLayout found by id, separate from the CoordinatorLayout root.
            ConstraintLayout reportsConstraint = ViewBindings.findChildViewById(rootView, id);
            if (reportsConstraint == null) {
                break missingId;
            }
            // The cast happens only after twenty-four successful lookups, so a root of the wrong
            // type lacking any of those ids reports the missing id, and one that has them all
            // fails here with ClassCastException.
            CoordinatorLayout rootCoordinatorLayout = (CoordinatorLayout) rootView;
            // This id comes from the com.facebook.stetho.R class, not the app's R; the lookup and
            // any error message both use whatever value that constant holds.
            id = com.facebook.stetho.R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.templatesArrowImageView;
            AppCompatImageView templatesArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (templatesArrowImageView == null) {
                break missingId;
            }
            id = R.id.templatesDivider;
            View templatesDivider = ViewBindings.findChildViewById(rootView, id);
            if (templatesDivider == null) {
                break missingId;
            }
            id = R.id.templatesHint;
            TextView templatesHint = ViewBindings.findChildViewById(rootView, id);
            if (templatesHint == null) {
                break missingId;
            }
            id = R.id.templatesIconImageView;
            AppCompatImageView templatesIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (templatesIconImageView == null) {
                break missingId;
            }
            id = R.id.templatesTextView;
            TextView templatesTextView = ViewBindings.findChildViewById(rootView, id);
            if (templatesTextView == null) {
                break missingId;
            }
            id = R.id.toDateTextView;
            TextView toDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (toDateTextView == null) {
                break missingId;
            }
            id = R.id.toTimeTextView;
            TextView toTimeTextView = ViewBindings.findChildViewById(rootView, id);
            if (toTimeTextView == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.topCalendarDivider;
            View topCalendarDivider = ViewBindings.findChildViewById(rootView, id);
            if (topCalendarDivider == null) {
                break missingId;
            }
            id = R.id.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }
            // Last lookup; reaching the return below means all thirty-six child views were found.
            id = R.id.topOrientationDivider;
            View topOrientationDivider = ViewBindings.findChildViewById(rootView, id);
            if (topOrientationDivider == null) {
                break missingId;
            }
            // rootCoordinatorLayout fills both the first and the twenty-sixth argument, the
            // positions of rootLayout and coordinatorRoot.
            return new ReportsBinding(rootCoordinatorLayout, calendar, calendarBottomDivider,
                    calendarIconImageView, calendarTextView, dates, disableFrame, executeButton,
                    fromDateTextView, fromTimeTextView, moreButton, noData, objects,
                    objectsArrowImageView, objectsDivider, objectsHint, objectsIconImageView,
                    objectsTextView, orientationHint, orientationIconImageView, orientationLayout,
                    orientationTextView, reportProgressBar, reportTemplates, reportsConstraint,
                    rootCoordinatorLayout, scrollView, templatesArrowImageView, templatesDivider,
                    templatesHint, templatesIconImageView, templatesTextView, toDateTextView,
                    toTimeTextView, toolbar, topCalendarDivider, topDivider, topOrientationDivider);
        }
        // Reached only through a break; e.g. if toDateTextView is the first null lookup, id equals
        // R.id.toDateTextView and getResourceName turns it into a package:id/toDateTextView string
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it directly.
     */
    public static ReportsBinding inflate(LayoutInflater inflater, ViewGroup parent,
    	boolean attachToParent) {
        // The layout is always inflated detached; parent, when not null, only supplies its layout
        // params to the new root.
        View root = inflater.inflate(R.layout.controller_reports, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so a missing view throws after the root is already in
            // parent's hierarchy.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root given to bind, so for inflate callers it is the view just inflated.
     */
    public CoordinatorLayout getRootLayout() {
        return rootLayout;
    }
}
