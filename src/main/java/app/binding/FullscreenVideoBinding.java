/*
 * Wraps the fullscreen video layout, whose root is a CoordinatorLayout, in a holder of typed
 * references to thirteen named child views. These are the app bar and toolbar, the streaming view,
 * a footer, play, pause and map icons, and a map area with its border, close card and click
 * overlay. inflate builds the layout without attaching it, optionally adds it to a parent, and
 * passes the new root to bind. bind resolves every child by id in a fixed order and either returns
 * the holder or throws for the first id that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen;

public final class FullscreenVideoBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to it. A layout whose root is another
   * type passes every lookup and then fails at that cast with a ClassCastException.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final ConstraintLayout footer;

  /**
   * The app's own streaming view class; bind only locates it by id and does no setup on it.
   */
  public final StreamingViewFullScreen fullScreenStreamView;

  public final ImageView imageMapClose;

  public final ConstraintLayout layout;

  public final FrameLayout mapBorder;

  public final CardView mapClose;

  public final FrameLayout mapContainer;

  public final RelativeLayout mapContainerClicker;

  public final AppCompatImageView mapIcon;

  public final AppCompatImageView pauseIcon;

  public final AppCompatImageView playIcon;

  public final Toolbar toolbar;

  private FullscreenVideoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout footer,
      @NonNull StreamingViewFullScreen fullScreenStreamView, @NonNull ImageView imageMapClose,
      @NonNull ConstraintLayout layout, @NonNull FrameLayout mapBorder,
      @NonNull CardView mapClose, @NonNull FrameLayout mapContainer,
      @NonNull RelativeLayout mapContainerClicker, @NonNull AppCompatImageView mapIcon,
      @NonNull AppCompatImageView pauseIcon, @NonNull AppCompatImageView playIcon,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.footer = footer;
    this.fullScreenStreamView = fullScreenStreamView;
    this.imageMapClose = imageMapClose;
    this.layout = layout;
    this.mapBorder = mapBorder;
    this.mapClose = mapClose;
    this.mapContainer = mapContainer;
    this.mapContainerClicker = mapContainerClicker;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot still lets a non-null parent supply layout parameters for the
    // root, while attachment is left to the flag below. The view returned is the layout's own top
    // view, not the parent.
    View root = inflater.inflate(R.layout.controller_fullscreen_video, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go through ViewBindings.findChildViewById, which searches the root's children
      // rather than matching the root itself. The root therefore reaches the constructor by cast,
      // not by id.
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.fullScreenStreamView;
      StreamingViewFullScreen fullScreenStreamView = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenStreamView == null) {
        break missingId;
      }

      id = R.id.imageMapClose;
      ImageView imageMapClose = ViewBindings.findChildViewById(rootView, id);
      if (imageMapClose == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.mapBorder;
      FrameLayout mapBorder = ViewBindings.findChildViewById(rootView, id);
      if (mapBorder == null) {
        break missingId;
      }

      id = R.id.mapClose;
      CardView mapClose = ViewBindings.findChildViewById(rootView, id);
      if (mapClose == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.mapContainerClicker;
      RelativeLayout mapContainerClicker = ViewBindings.findChildViewById(rootView, id);
      if (mapContainerClicker == null) {
        break missingId;
      }

      id = R.id.mapIcon;
      AppCompatImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.playIcon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view, so every public field of the
      // holder is non-null.
      return new FullscreenVideoBinding((CoordinatorLayout) rootView, appBar, footer,
          fullScreenStreamView, imageMapClose, layout, mapBorder, mapClose, mapContainer,
          mapContainerClicker, mapIcon, pauseIcon, playIcon, toolbar);
    }
    // Example: if playIcon is absent, the eleven earlier lookups succeed, id is left at
    // R.id.playIcon, toolbar is never searched for, and the message ends with the playIcon
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
