/*
 * Binds the item_live_stream layout, a FrameLayout holding one StreamingView. inflate creates the
 * item and calls bind, which finds that view by id and either builds the binding or throws with
 * the id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView;

public final class ItemLiveStreamBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StreamingView streamingView;

  private ItemLiveStreamBinding(@NonNull FrameLayout rootView, @NonNull StreamingView streamingView) {
    this.rootView = rootView;
    this.streamingView = streamingView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveStreamBinding bind(@NonNull View rootView) {
    // With one view to find there is no labeled block: a single lookup, and a null result throws
    // at once.
    int id = R.id.streamingView;
    StreamingView streamingView = ViewBindings.findChildViewById(rootView, id);
    if (streamingView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The item's root must be a FrameLayout, or this cast throws.
    return new ItemLiveStreamBinding((FrameLayout) rootView, streamingView);
  }
}
