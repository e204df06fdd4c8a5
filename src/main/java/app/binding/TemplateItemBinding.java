/*
 * Gives a report-template row's two child views by type: the check image and the template's text.
 * inflate creates the row detached unless asked to attach, then calls bind. bind finds each id in
 * order and either returns the holder or throws naming the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout;

/** A row of the report templates list (item_report_template): the template's name and the check of the selected one. */
public final class TemplateItemBinding {
  /**
   * getRoot returns this typed as CheckableConstraintLayout, so callers can use that class's own
   * members without a cast.
   */
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  @NonNull
  public final TextView templateTextView;

  private TemplateItemBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull AppCompatImageView checkImageView, @NonNull TextView templateTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.templateTextView = templateTextView;
  }

  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkImageView;
      // No cast is written here. ViewBindings.findChildViewById is generic, so the result type
      // follows from the variable it is assigned to.
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.templateTextView;
      TextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      // The cast needs the root to be a CheckableConstraintLayout; otherwise it throws
      // ClassCastException despite both children being found.
      return new TemplateItemBinding((CheckableConstraintLayout) rootView, checkImageView, templateTextView);
    }
    // Reached only by a break; id then holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
