/*
 * Binds the share-location layout, a FrameLayout root holding a clickable background, a dialog
 * container, a title and five period choices: one hour, three hours, a day, a week and a custom
 * period. inflate creates the root without attaching it, optionally adds it to a parent, and
 * passes it to bind. bind searches for eight children by id, takes the root by cast, and either
 * returns the holder or throws for the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ShareLocationBinding {
  /**
   * Typed as FrameLayout because bind casts the root to it; the frameLayout field refers to this
   * same object.
   */
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id is accepted.
   */
  public final View clickableBackground;

  public final TextView customPeriod;

  public final TextView day;

  /**
   * Found by the id dialog_container; the field name is the camel-case form of that id.
   */
  public final LinearLayout dialogContainer;

  /**
   * Not a child: bind fills it with the root cast to FrameLayout, the same object getRoot returns.
   */
  public final FrameLayout frameLayout;

  public final TextView hour1;

  public final TextView hour3;

  /**
   * Found by the id tv_title.
   */
  public final TextView tvTitle;

  public final TextView week;

  private ShareLocationBinding(@NonNull FrameLayout rootView, @NonNull View clickableBackground,
      @NonNull TextView customPeriod, @NonNull TextView day,
      @NonNull LinearLayout dialogContainer, @NonNull FrameLayout frameLayout,
      @NonNull TextView hour1, @NonNull TextView hour3, @NonNull TextView tvTitle,
      @NonNull TextView week) {
    this.rootView = rootView;
    this.clickableBackground = clickableBackground;
    this.customPeriod = customPeriod;
    this.day = day;
    this.dialogContainer = dialogContainer;
    this.frameLayout = frameLayout;
    this.hour1 = hour1;
    this.hour3 = hour3;
    this.tvTitle = tvTitle;
    this.week = week;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; the parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.controller_share_location, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.customPeriod;
      TextView customPeriod = ViewBindings.findChildViewById(rootView, id);
      if (customPeriod == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      // The id here is dialog_container with an underscore, unlike the camel-case ids around it,
      // so renaming the layout id means changing this line too.
      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root cannot be found by id, because the child search looks only below it. A root that
      // is not a FrameLayout throws ClassCastException here, after four lookups have already
      // passed.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.hour1;
      TextView hour1 = ViewBindings.findChildViewById(rootView, id);
      if (hour1 == null) {
        break missingId;
      }

      id = R.id.hour3;
      TextView hour3 = ViewBindings.findChildViewById(rootView, id);
      if (hour3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      return new ShareLocationBinding((FrameLayout) rootView, clickableBackground, customPeriod,
          day, dialogContainer, frameLayout, hour1, hour3, tvTitle, week);
    }
    // Example: if hour3 is missing, id is R.id.hour3 when the block is left, tv_title and week are
    // never searched for, and the message ends with the hour3 resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
