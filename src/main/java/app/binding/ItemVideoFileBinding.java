/*
 * Binds a video file list row: a selection checkbox and three text views for date and time, name
 * and tag, under a root LinearLayout. inflate creates the row and passes it to bind. bind resolves
 * the four ids in order and returns a complete binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ItemVideoFileBinding {
  /**
   * The row's root; bind casts it to LinearLayout, so a layout with another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox selectVideoFile;

  @NonNull
  public final TextView videoFileDataAndTime;

  @NonNull
  public final TextView videoFileName;

  @NonNull
  public final TextView videoFileTag;

  /**
   * Private and called only from bind, with every argument already checked for null.
   */
  private ItemVideoFileBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox selectVideoFile, @NonNull TextView videoFileDataAndTime,
      @NonNull TextView videoFileName, @NonNull TextView videoFileTag) {
    this.rootView = rootView;
    this.selectVideoFile = selectVideoFile;
    this.videoFileDataAndTime = videoFileDataAndTime;
    this.videoFileName = videoFileName;
    this.videoFileTag = videoFileTag;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; attaching happens below only on request, so
    // bind always receives the row root.
    View root = inflater.inflate(R.layout.item_video_file, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFileBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block on a missing view with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.selectVideoFile;
      // The cast throws ClassCastException if the view with this id is not a CheckBox, for example
      // a plain TextView.
      CheckBox selectVideoFile = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (selectVideoFile == null) {
        break missingId;
      }

      id = R.id.videoFileDataAndTime;
      TextView videoFileDataAndTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFileDataAndTime == null) {
        break missingId;
      }

      id = R.id.videoFileName;
      TextView videoFileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFileName == null) {
        break missingId;
      }

      id = R.id.videoFileTag;
      TextView videoFileTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoFileTag == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new ItemVideoFileBinding((LinearLayout) rootView, selectVideoFile,
          videoFileDataAndTime, videoFileName, videoFileTag);
    }
    // If selectVideoFile is found but videoFileDataAndTime is not, id still holds the
    // videoFileDataAndTime id, and that name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
