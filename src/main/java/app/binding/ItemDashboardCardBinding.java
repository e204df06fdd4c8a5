/*
 * Wraps the dashboard card layout: an icon, a title, a units count, two key icons and two
 * plain-View placeholders under a root ConstraintLayout. inflate builds the card and delegates to
 * bind. bind resolves the seven ids in a fixed order and builds the binding only when all are
 * present; otherwise it throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDashboardCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  /**
   * Typed as plain View and fetched without a cast, so any view type with this id binds; the same
   * holds for unitsCountStub.
   */
  @NonNull
  public final View cardTitleStub;

  @NonNull
  public final ImageView keyIcon;

  @NonNull
  public final ImageView keyIconWhiteCircle;

  @NonNull
  public final TextView unitsCount;

  @NonNull
  public final View unitsCountStub;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already passed a
   * null check.
   */
  private ItemDashboardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardIcon, @NonNull TextView cardTitle, @NonNull View cardTitleStub,
      @NonNull ImageView keyIcon, @NonNull ImageView keyIconWhiteCircle,
      @NonNull TextView unitsCount, @NonNull View unitsCountStub) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.cardTitleStub = cardTitleStub;
    this.keyIcon = keyIcon;
    this.keyIconWhiteCircle = keyIconWhiteCircle;
    this.unitsCount = unitsCount;
    this.unitsCountStub = unitsCountStub;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only contributes layout parameters and the card
    // root is what bind receives.
    View root = inflater.inflate(R.layout.item_dashboard_card, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCardBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block on a missing view with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cardIcon;
      // The first lookup. If cardIcon is absent, the error names its id regardless of which other
      // views are missing.
      ImageView cardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardTitleStub;
      // No cast, so only absence can make this step fail.
      View cardTitleStub = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleStub == null) {
        break missingId;
      }

      id = R.id.keyIcon;
      ImageView keyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (keyIcon == null) {
        break missingId;
      }

      id = R.id.keyIconWhiteCircle;
      ImageView keyIconWhiteCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (keyIconWhiteCircle == null) {
        break missingId;
      }

      id = R.id.unitsCount;
      TextView unitsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitsCount == null) {
        break missingId;
      }

      id = R.id.unitsCountStub;
      View unitsCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountStub == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the card's root is not a ConstraintLayout.
      return new ItemDashboardCardBinding((ConstraintLayout) rootView, cardIcon, cardTitle,
          cardTitleStub, keyIcon, keyIconWhiteCircle, unitsCount, unitsCountStub);
    }
    // Converts the failing numeric id into its resource name so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
