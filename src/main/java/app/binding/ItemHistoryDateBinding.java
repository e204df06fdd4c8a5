/*
 * Binds the history date item layout, a FrameLayout holding one Button; inflate builds
 * R.layout.item_history_date and bind checks that the button exists before creating the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ItemHistoryDateBinding {
  private final FrameLayout rootView;

  public final FrameLayout root;

  public final Button itemButton;

  private ItemHistoryDateBinding(FrameLayout rootView, FrameLayout root, Button itemButton) {
    this.rootView = rootView;
    this.root = root;
    this.itemButton = itemButton;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemHistoryDateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHistoryDateBinding bind(View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even if the button exists.
    FrameLayout root = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.itemButton;
      Button itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      return new ItemHistoryDateBinding((FrameLayout) rootView, root, itemButton);
    }
    // Reached only when the button lookup broke out; id still holds R.id.itemButton here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
