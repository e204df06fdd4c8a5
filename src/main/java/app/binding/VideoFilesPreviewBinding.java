/*
 * Binds the video-files preview layout, whose CoordinatorLayout root holds playback controls, a
 * timeline, a map area, a file list, a toolbar and footer panels. inflate creates
 * R.layout.controller_video_files_preview, adds it to parent when requested, and hands it to bind.
 * bind looks up fifteen children by id in a fixed order and takes rootContainer by casting the
 * root. It returns a binding only when every child was found; otherwise it throws, naming the
 * first missing id. Every field is final, so the binding keeps exactly the views it was built
 * with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView;

public final class VideoFilesPreviewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like footer and footerDisabler, this is a ConstraintLayout, so the three are told apart only
   * by their ids in the layout.
   */
  @NonNull
  public final ConstraintLayout cameraSettingsConstraint;

  /**
   * closeIcon, cutIcon, mapIcon, pauseIcon, playIcon and saveIcon are all AppCompatImageView.
   * Their views must be of that type or subclasses, or bind throws ClassCastException when
   * assigning them.
   */
  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView cutIcon;

  /**
   * The view with this id must be a FrameLayout, or bind fails with ClassCastException at its
   * assignment.
   */
  @NonNull
  public final FrameLayout filePreviewProgressBar;

  @NonNull
  public final ConstraintLayout footer;

  /**
   * Shares its type with footer, so swapping the two ids in the layout would bind without error
   * but reverse which panel each field holds.
   */
  @NonNull
  public final ConstraintLayout footerDisabler;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final AppCompatImageView mapIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView saveIcon;

  /**
   * TimelineView is an app view type, so the layout's view with this id must be that exact class
   * or a subclass of it.
   */
  @NonNull
  public final TimelineView timelineView;

  /**
   * The AndroidX AppCompat Toolbar type, so a framework android.widget.Toolbar with this id would
   * make bind throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * A plain ImageView, unlike the AppCompatImageView icons, so any ImageView with this id is
   * accepted here.
   */
  @NonNull
  public final ImageView videoCamButton;

  /**
   * Same object as rootView, set by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final RecyclerView videoFilesRecycler;

  /**
   * Arguments are positional, and runs of them share a type, such as the six AppCompatImageView
   * icons and the three ConstraintLayouts. A reordering that does not match the call in bind would
   * still compile but put views in the wrong fields.
   */
  private VideoFilesPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cameraSettingsConstraint, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatImageView cutIcon, @NonNull FrameLayout filePreviewProgressBar,
      @NonNull ConstraintLayout footer, @NonNull ConstraintLayout footerDisabler,
      @NonNull FrameLayout mapContainer, @NonNull AppCompatImageView mapIcon,
      @NonNull AppCompatImageView pauseIcon, @NonNull AppCompatImageView playIcon,
      @NonNull AppCompatImageView saveIcon, @NonNull TimelineView timelineView,
      @NonNull Toolbar toolbar, @NonNull ImageView videoCamButton,
      @NonNull CoordinatorLayout rootContainer, @NonNull RecyclerView videoFilesRecycler) {
    this.rootView = rootView;
    this.cameraSettingsConstraint = cameraSettingsConstraint;
    this.closeIcon = closeIcon;
    this.cutIcon = cutIcon;
    this.filePreviewProgressBar = filePreviewProgressBar;
    this.footer = footer;
    this.footerDisabler = footerDisabler;
    this.mapContainer = mapContainer;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.saveIcon = saveIcon;
    this.timelineView = timelineView;
    this.toolbar = toolbar;
    this.videoCamButton = videoCamButton;
    this.rootContainer = rootContainer;
    this.videoFilesRecycler = videoFilesRecycler;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFilesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but unattached, so the root takes parent's layout params. When
    // attachToParent is true, parent must be non-null, because addView is invoked on it directly.
    View root = inflater.inflate(R.layout.controller_video_files_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilesPreviewBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports when several views are
      // missing. For example, with both cutIcon and toolbar absent, only cutIcon is named.
      id = com.gpstrackingstore.trackhawkgps.R.id.cameraSettingsConstraint;
      ConstraintLayout cameraSettingsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsConstraint == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.cutIcon;
      AppCompatImageView cutIcon = ViewBindings.findChildViewById(rootView, id);
      if (cutIcon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.filePreviewProgressBar;
      FrameLayout filePreviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewProgressBar == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.footerDisabler;
      ConstraintLayout footerDisabler = ViewBindings.findChildViewById(rootView, id);
      if (footerDisabler == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // From here the five icon lookups all target AppCompatImageView. A view with one of these
      // ids but of another type throws ClassCastException instead of taking the missing-view path.
      id = com.gpstrackingstore.trackhawkgps.R.id.mapIcon;
      AppCompatImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.pauseIcon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.playIcon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.saveIcon;
      AppCompatImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.timelineView;
      TimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      // The cast sits just before the last lookup. A root that is not a CoordinatorLayout throws
      // ClassCastException only after the first fourteen children have been found, and
      // videoFilesRecycler is then never checked.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

      id = com.gpstrackingstore.trackhawkgps.R.id.videoFilesRecycler;
      RecyclerView videoFilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoFilesRecycler == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameters one for one. Any change to the
      // constructor must be matched here, or views of the same type can silently land in the wrong
      // fields.
      return new VideoFilesPreviewBinding((CoordinatorLayout) rootView, cameraSettingsConstraint,
          closeIcon, cutIcon, filePreviewProgressBar, footer, footerDisabler, mapContainer, mapIcon,
          pauseIcon, playIcon, saveIcon, timelineView, toolbar, videoCamButton, rootContainer,
          videoFilesRecycler);
    }
    // Only a break reaches this line, so id holds the id of the first missing child. For example,
    // if every view before playIcon exists but playIcon does not, id is R.id.playIcon and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
