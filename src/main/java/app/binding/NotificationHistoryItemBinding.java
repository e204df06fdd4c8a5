/*
 * Binds one notification history row: a LinearLayout with an icon, four text views and a deletion
 * checkbox. inflate builds R.layout.item_notification_history and passes the root to bind. bind
 * looks up the children in a fixed order and throws a NullPointerException naming the first
 * missing id. Otherwise it returns a binding whose fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

import androidx.viewbinding.ViewBindings;

public final class NotificationHistoryItemBinding {
  private final LinearLayout rootView;

  public final IconImageView itemIcon;

  public final TextView itemName;

  public final TextView notificationMessage;

  public final TextView notificationMessageTime;

  public final TextView notificationTemplateName;

  /**
   * Same object as the private rootView; both come from the view passed to bind.
   */
  public final LinearLayout root;

  public final CheckBox selectForDeletion;

  private NotificationHistoryItemBinding(LinearLayout rootView, IconImageView itemIcon,
      TextView itemName, TextView notificationMessage, TextView notificationMessageTime,
      TextView notificationTemplateName, LinearLayout root, CheckBox selectForDeletion) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.notificationMessage = notificationMessage;
    this.notificationMessageTime = notificationMessageTime;
    this.notificationTemplateName = notificationTemplateName;
    this.root = root;
    this.selectForDeletion = selectForDeletion;
  }

  /**
   * Returns the root LinearLayout under the name getRootView. It does not override
   * View.getRootView, since this class is not a View.
   */
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  public static NotificationHistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationHistoryItemBinding bind(View rootView) {
    int id;
    // Any null lookup breaks here and falls through to the throw, with id naming the failed view.
    missingId: {
      id = R.id.itemIcon;
      IconImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationMessageTime;
      TextView notificationMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessageTime == null) {
        break missingId;
      }

      id = R.id.notificationTemplateName;
      TextView notificationTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateName == null) {
        break missingId;
      }

      // Cast only after the first five lookups succeed, so a missing earlier view reports its id
      // before a wrong root type could raise ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.selectForDeletion;
      CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      return new NotificationHistoryItemBinding((LinearLayout) rootView, itemIcon, itemName,
          notificationMessage, notificationMessageTime, notificationTemplateName, root,
          selectForDeletion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
