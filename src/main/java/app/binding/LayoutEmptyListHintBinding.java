/*
 * Binds an empty-list hint made of an icon, a title text and a message text, inflated straight
 * into a parent the caller supplies. The parent itself serves as the binding root, and bind
 * searches it for the three children by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class LayoutEmptyListHintBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private LayoutEmptyListHintBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.title = title;
  }

  /**
   * Unlike the other inflate methods shown, parent is mandatory here. The layout is always
   * inflated into it and attached, and bind then runs on parent rather than on a separate root, so
   * the children are found among parent's descendants.
   */
  @NonNull
  public static LayoutEmptyListHintBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check makes a null parent fail with a NullPointerException carrying the text "parent"
    // before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.gpstrackingstore.trackhawkgps.R.layout.layout_empty_list_hint, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEmptyListHintBinding bind(@NonNull View rootView) {
    // Each required child is checked in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.gpstrackingstore.trackhawkgps.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutEmptyListHintBinding(rootView, icon, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
