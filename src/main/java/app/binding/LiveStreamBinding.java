/*
 * Binds the live-stream controller layout, whose root is a LinearLayout, to typed fields for its
 * map container and its streams list. inflate builds R.layout.controller_live_stream and hands the
 * root to bind. bind checks mapContainer and then streamsRecycler, and it returns an instance only
 * when both exist; otherwise it throws, naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class LiveStreamBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final LinearLayout rootContainer;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RecyclerView streamsRecycler;

  private LiveStreamBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout rootContainer, @NonNull FrameLayout mapContainer,
      @NonNull RecyclerView streamsRecycler) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.mapContainer = mapContainer;
    this.streamsRecycler = streamsRecycler;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params unless attachToParent is true. In that
    // case parent must be non-null, since addView is invoked on it.
    View root = inflater.inflate(R.layout.controller_live_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamBinding bind(@NonNull View rootView) {
    // Every required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here.
      LinearLayout rootContainer = ((LinearLayout) rootView);

      id = com.gpstrackingstore.trackhawkgps.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.streamsRecycler;
      RecyclerView streamsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (streamsRecycler == null) {
        break missingId;
      }

      return new LiveStreamBinding((LinearLayout) rootView, rootContainer, mapContainer,
          streamsRecycler);
    }
    // Only the first absent child in lookup order is named. If mapContainer is missing,
    // streamsRecycler is never checked and the message names R.id.mapContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
