/*
 * Binds the video-file deletion layout: a toolbar, a select-all check box, a selected-count text,
 * a delete image, a file list, a no-data text and a progress overlay, all under a ConstraintLayout
 * root. inflate builds R.layout.controller_video_files_delete and passes the root to bind. bind
 * resolves all seven children in declaration order and returns a binding only if every one exists;
 * otherwise it throws, naming the first missing id. The binding only holds references and adds no
 * behaviour of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class VideoFilesDeleteBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so the view with this id must be one; any other type throws
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final FrameLayout deleteFilesProgressBar;

  @NonNull
  public final ImageView deleteSelected;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final TextView selectedCount;

  /**
   * This is the AndroidX AppCompat Toolbar, not android.widget.Toolbar. The view with this id must
   * be of the AppCompat type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which guarantees that every argument was found
   * first.
   */
  private VideoFilesDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout deleteFilesProgressBar, @NonNull ImageView deleteSelected,
      @NonNull RecyclerView filesRecycler, @NonNull TextView noDataTextView,
      @NonNull CheckBox selectAll, @NonNull TextView selectedCount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deleteFilesProgressBar = deleteFilesProgressBar;
    this.deleteSelected = deleteSelected;
    this.filesRecycler = filesRecycler;
    this.noDataTextView = noDataTextView;
    this.selectAll = selectAll;
    this.selectedCount = selectedCount;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFilesDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root takes parent's layout params. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.controller_video_files_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFilesDeleteBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The progress overlay is checked first, so if it is absent the error names
      // R.id.deleteFilesProgressBar even when other views are missing too.
      id = com.gpstrackingstore.trackhawkgps.R.id.deleteFilesProgressBar;
      FrameLayout deleteFilesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesProgressBar == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.deleteSelected;
      ImageView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      // Reached only after the four views before it were found. A missing selectAll stops the
      // checks here, and selectedCount and toolbar are left unchecked.
      id = com.gpstrackingstore.trackhawkgps.R.id.selectAll;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.selectedCount;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only once all seven children are present, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new VideoFilesDeleteBinding((ConstraintLayout) rootView, deleteFilesProgressBar,
          deleteSelected, filesRecycler, noDataTextView, selectAll, selectedCount, toolbar);
    }
    // id still holds the id of the child that failed. getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
