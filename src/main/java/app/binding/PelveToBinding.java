/*
 * Binds the layout R.layout.controller_unit_video, a ConstraintLayout root holding an app bar,
 * toolbar, tab layout, swipe pager, progressBar frame and three image views. inflate creates the
 * tree and optionally attaches it, then bind resolves each required child by id. A missing child
 * ends binding with a NullPointerException that names it; a root of another type ends it with a
 * ClassCastException. Instances exist only through bind, and contentRoot and getRoot return the
 * same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager;

import androidx.viewbinding.ViewBindings;

public final class PelveToBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final ImageView deleteFilesButton;

  public final FrameLayout progressBar;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final ConstraintLayout contentRoot;

  public final ImageView videoCamButton;

  public final ImageView videoSettingsButton;

  public final SwipeViewPager viewPager;

  /**
   * Stores the views as given; bind passes the same root both as rootView and as contentRoot.
   */
  private PelveToBinding(ConstraintLayout rootView, AppBarLayout appBar,
      ImageView deleteFilesButton, FrameLayout progressBar, TabLayout tabLayout, Toolbar toolbar,
      ConstraintLayout contentRoot, ImageView videoCamButton, ImageView videoSettingsButton,
      SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.deleteFilesButton = deleteFilesButton;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.contentRoot = contentRoot;
    this.videoCamButton = videoCamButton;
    this.videoSettingsButton = videoSettingsButton;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is false, the inflater uses the parent only for layout params and it may
   * be null; when it is true, the parent must be non-null.
   */
  public static PelveToBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_unit_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PelveToBinding bind(View rootView) {
    int id;
    // Lookups run in written order, and each missing view breaks out with id set to it, so the
    // reported id is the first one absent in that order.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.deleteFilesButton;
      ImageView deleteFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // This cast sits between lookups. It runs only if appBar through toolbar were found, and it
      // throws ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      id = R.id.videoSettingsButton;
      ImageView videoSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (videoSettingsButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PelveToBinding((ConstraintLayout) rootView, appBar, deleteFilesButton,
          progressBar, tabLayout, toolbar, contentRoot, videoCamButton, videoSettingsButton,
          viewPager);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
