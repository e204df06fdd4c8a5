/*
 * Wraps the report viewer layout: a PDFView, a progress bar, a share button and a toolbar inside a
 * root CoordinatorLayout. inflate builds the tree and passes it to bind, which resolves the four
 * child ids in order. bind returns a complete binding or throws an exception naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.gpstrackingstore.trackhawkgps.R;

import androidx.viewbinding.ViewBindings;

public final class ControllerReportViewerBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as the private rootView: bind passes its root cast into both constructor slots.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ImageButton shareImageButton;

  @NonNull
  public final Toolbar toolbar;

  private ControllerReportViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PDFView pdfView, @NonNull ProgressBar progressBar,
      @NonNull CoordinatorLayout rootLayout, @NonNull ImageButton shareImageButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.shareImageButton = shareImageButton;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the optional attach below is the only place the root joins the
    // parent.
    View root = inflater.inflate(R.layout.controller_report_viewer, parent, false);
    if (attachToParent) {
      // A null parent here throws a NullPointerException when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportViewerBinding bind(@NonNull View rootView) {
    // Every lookup leaves the block on a missing view with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = (PDFView) ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Cast from the root rather than found by id, because findChildViewById never matches
      // rootView itself. A root of another type throws ClassCastException here, before the
      // remaining lookups run.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.shareImageButton;
      ImageButton shareImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (shareImageButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootLayout fills both the root slot and the rootLayout field, so getRoot and rootLayout
      // return the same view.
      return new ControllerReportViewerBinding(rootLayout, pdfView, progressBar,
          rootLayout, shareImageButton, toolbar);
    }
    // id is the last value assigned before a failed lookup, e.g. the shareImageButton id when
    // pdfView and progressBar resolved but the button did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
