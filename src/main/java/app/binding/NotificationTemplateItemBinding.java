/*
 * Binds one row of item_notification_template: a RelativeLayout holding a switch, a name text, a
 * hint text, a type icon and a deletion checkbox. inflate creates the row and passes its root to
 * bind. bind finds the five children in order and throws naming the first missing id. No public
 * field aliases the root here; it is reachable only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class NotificationTemplateItemBinding {
  private final RelativeLayout rootView;

  public final SwitchCompat enableNotification;

  public final TextView notificationTemplateHint;

  public final TextView notificationTemplateName;

  public final IconImageView notificationTypeIcon;

  public final CheckBox selectForDeletion;

  /**
   * Private, so every instance comes from bind, after all five children have been found.
   */
  private NotificationTemplateItemBinding(RelativeLayout rootView,
      SwitchCompat enableNotification, TextView notificationTemplateHint,
      TextView notificationTemplateName, IconImageView notificationTypeIcon,
      CheckBox selectForDeletion) {
    this.rootView = rootView;
    this.enableNotification = enableNotification;
    this.notificationTemplateHint = notificationTemplateHint;
    this.notificationTemplateName = notificationTemplateName;
    this.notificationTypeIcon = notificationTypeIcon;
    this.selectForDeletion = selectForDeletion;
  }

  /**
   * Returns the row's RelativeLayout; the caller attaches it when inflate was told not to.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static NotificationTemplateItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the row itself and not parent.
    View root = inflater.inflate(R.layout.item_notification_template, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to RelativeLayout happens only in the return, so a wrong root type surfaces as
   * ClassCastException after all five lookups have succeeded. If both enableNotification and
   * selectForDeletion are absent, the error names enableNotification.
   */
  public static NotificationTemplateItemBinding bind(View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // A break here jumps past the return to the throw, leaving id at the failed lookup.
    missingId: {
      id = R.id.enableNotification;
      SwitchCompat enableNotification = ViewBindings.findChildViewById(rootView, id);
      if (enableNotification == null) {
        break missingId;
      }

      id = R.id.notificationTemplateHint;
      TextView notificationTemplateHint = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateHint == null) {
        break missingId;
      }

      id = R.id.notificationTemplateName;
      TextView notificationTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateName == null) {
        break missingId;
      }

      id = R.id.notificationTypeIcon;
      IconImageView notificationTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeIcon == null) {
        break missingId;
      }

      id = R.id.selectForDeletion;
      CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      return new NotificationTemplateItemBinding((RelativeLayout) rootView, enableNotification,
          notificationTemplateHint, notificationTemplateName, notificationTypeIcon,
          selectForDeletion);
    }
    // Converts the numeric id into its package:type/entry name so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
