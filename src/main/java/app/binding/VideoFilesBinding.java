/*
 * Binds the video-files controller layout: a ConstraintLayout root with a calendar list, a
 * divider, a files list, a progress overlay and a tags button. inflate builds
 * R.layout.controller_video_files and delegates to bind. bind checks the five children in
 * declaration order and constructs the binding only when all exist; otherwise it throws, naming
 * the first missing id. The root itself has no public field and is reached only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.gpstrackingstore.trackhawkgps.R;

public final class VideoFilesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and filesRecycler are both RecyclerViews, so only the ids decide which list lands
   * in which field. Swapping the two ids in the layout would still bind without any error.
   */
  @NonNull
  public final RecyclerView calendarVideoFiles;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView filesRecycler;

  /**
   * The view carrying this id must be a FrameLayout. A view of another type makes the assignment
   * in bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final MaterialButton tagsButton;

  private VideoFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calendarVideoFiles, @NonNull View divider,
      @NonNull RecyclerView filesRecycler, @NonNull FrameLayout progressBar,
      @NonNull MaterialButton tagsButton) {
    this.rootView = rootView;
    this.calendarVideoFiles = calendarVideoFiles;
    this.divider = divider;
    this.filesRecycler = filesRecycler;
    this.progressBar = progressBar;
    this.tagsButton = tagsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params. When attachToParent is true it must be non-null, since
    // addView is invoked on it.
    View root = inflater.inflate(R.layout.controller_video_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilesBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The lookups run in the same order as the fields are declared, so a layout lacking several
      // of these views is reported by the earliest one.
      id = com.gpstrackingstore.trackhawkgps.R.id.calendarVideoFiles;
      RecyclerView calendarVideoFiles = ViewBindings.findChildViewById(rootView, id);
      if (calendarVideoFiles == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.tagsButton;
      MaterialButton tagsButton = ViewBindings.findChildViewById(rootView, id);
      if (tagsButton == null) {
        break missingId;
      }

      // The root is cast only after all five children were found, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new VideoFilesBinding((ConstraintLayout) rootView, calendarVideoFiles, divider,
          filesRecycler, progressBar, tagsButton);
    }
    // For example, with calendarVideoFiles and divider present but filesRecycler missing, id holds
    // R.id.filesRecycler. The message names it, and progressBar and tagsButton are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
