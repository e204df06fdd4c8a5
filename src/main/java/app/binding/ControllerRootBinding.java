/*
 * Binds a root frame layout whose one required child, contentRoot, is itself wrapped in a
 * NavigationBinding. bind finds that child, delegates to NavigationBinding.bind, and exposes both
 * the nested binding and the root frame.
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

public final class ControllerRootBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding built from the contentRoot view, not the view itself.
   */
  @NonNull
  public final NavigationBinding contentRoot;

  @NonNull
  public final FrameLayout frameLayout;

  private ControllerRootBinding(@NonNull FrameLayout rootView, @NonNull NavigationBinding contentRoot,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.frameLayout = frameLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerRootBinding bind(@NonNull View rootView) {
    // The included content root is bound with its own binding class.
    int id;
    missingId: {
      id = R.id.contentRoot;
      View contentRoot = ViewBindings.findChildViewById(rootView, id);
      if (contentRoot == null) {
        break missingId;
      }
      // Runs only after contentRoot is found. Anything it throws propagates out of this bind
      // unchanged, without the missing-id message below.
      NavigationBinding binding_contentRoot = NavigationBinding.bind(contentRoot);

      // frameLayout and rootView are the same object.
      FrameLayout frameLayout = (FrameLayout) rootView;

      return new ControllerRootBinding((FrameLayout) rootView, binding_contentRoot, frameLayout);
    }
    // Only the contentRoot check can break to this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
