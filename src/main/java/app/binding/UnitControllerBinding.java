/*
 * Binds the unit screen layout, whose root is a CoordinatorLayout holding a toolbar, a map
 * container, a sliding-up layout and panel, tabs with a swipeable pager, a unit card, a Compose
 * host view, and several image controls. inflate creates the root without attaching it, adds it to
 * a parent only on request, and passes it to bind. bind resolves thirteen children by id in a
 * fixed order, takes the root itself by cast, and either returns the holder or throws naming the
 * first id that was absent. Callers use getRoot and the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayoutWithHeader;
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager;

public final class UnitControllerBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; rootLayout refers to this same object.
   */
  private final CoordinatorLayout rootView;

  public final FrameLayout backView;

  /**
   * A ComposeView found by id; bind only locates it and sets no content.
   */
  public final ComposeView composeView;

  public final ImageView down;

  public final FrameLayout mapContainer;

  /**
   * Despite its name this is a FrameLayout, so the lookup succeeds only if the view with this id
   * is a FrameLayout or a subclass.
   */
  public final FrameLayout progressBar;

  /**
   * The app's own sliding layout class, looked up by id like the others; slidingUpPanel below is a
   * separate ConstraintLayout.
   */
  public final SlidingUpLayoutWithHeader slidingUpLayout;

  public final ConstraintLayout slidingUpPanel;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final ConstraintLayout unitCard;

  /**
   * Not a child: bind fills it by casting the root, so it is the same object getRoot returns.
   */
  public final CoordinatorLayout rootLayout;

  public final ImageView up;

  public final ImageView videoCamButton;

  /**
   * The app's own pager class; the view with this id must be an instance of it.
   */
  public final SwipeViewPager viewPager;

  private UnitControllerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout backView, @NonNull ComposeView composeView, @NonNull ImageView down,
      @NonNull FrameLayout mapContainer, @NonNull FrameLayout progressBar,
      @NonNull SlidingUpLayoutWithHeader slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ConstraintLayout unitCard,
      @NonNull CoordinatorLayout rootLayout, @NonNull ImageView up,
      @NonNull ImageView videoCamButton, @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.backView = backView;
    this.composeView = composeView;
    this.down = down;
    this.mapContainer = mapContainer;
    this.progressBar = progressBar;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.unitCard = unitCard;
    this.rootLayout = rootLayout;
    this.up = up;
    this.videoCamButton = videoCamButton;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout's own root; a non-null parent only
    // supplies layout parameters at this step.
    View root = inflater.inflate(R.layout.controller_unit, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the id back_view; the field name backView is its camel-case form.
      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.down;
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      SlidingUpLayoutWithHeader slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitCard;
      ConstraintLayout unitCard = ViewBindings.findChildViewById(rootView, id);
      if (unitCard == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because ViewBindings.findChildViewById looks
      // only below the root. A root that is not a CoordinatorLayout throws ClassCastException
      // here, after ten lookups have succeeded.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      // This id is read from the Stetho library's R class instead of the app's R. The lookup
      // matches by integer value, so it finds a view only if that view carries the same id value.
      id = com.facebook.stetho.R.id.up;
      ImageView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The last lookup; when it succeeds, all thirteen searched children and the cast root are
      // known to be non-null.
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new UnitControllerBinding((CoordinatorLayout) rootView, backView, composeView, down,
          mapContainer, progressBar, slidingUpLayout, slidingUpPanel, tabLayout, toolbar, unitCard,
          rootLayout, up, videoCamButton, viewPager);
    }
    // Example: if down is missing, back_view and composeView are found, id is R.id.down when the
    // block is left, and the message ends with the down resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
