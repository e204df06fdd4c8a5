/*
 * Binds the unit info screen, whose FrameLayout root holds five required children: a
 * NestedScrollView, a FrameLayout, a RecyclerView, a plain View and a TitleSubtitleView. inflate
 * builds controller_unit_info and passes the new root to bind. bind looks the children up in order
 * and throws a NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

public final class ControllerUnitInfoBinding {
    private final FrameLayout rootView;

    public final NestedScrollView content;

    public final FrameLayout progressBar;

    public final RecyclerView recyclerView;

    /**
     * Typed only as View, so bind accepts any view class under this ID.
     */
    public final View scrollDisabler;

    public final TitleSubtitleView sectionSettings;

    private ControllerUnitInfoBinding(FrameLayout rootView, NestedScrollView content,
                                      FrameLayout progressBar, RecyclerView recyclerView, View scrollDisabler,
                                      TitleSubtitleView sectionSettings) {
        this.rootView = rootView;
        this.content = content;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.scrollDisabler = scrollDisabler;
        this.sectionSettings = sectionSettings;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ControllerUnitInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is false so that root is the inflated FrameLayout itself. If attachToParent
        // is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.controller_unit_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one succeeded, so at most one ID is reported; a layout
     * missing both content and sectionSettings reports content.
     */
    public static ControllerUnitInfoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.content;
            NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = R.id.progressBar;
                FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.scrollDisabler;
                        View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
                        if (scrollDisabler != null) {
                            id = R.id.sectionSettings;
                            TitleSubtitleView sectionSettings = ViewBindings.findChildViewById(rootView, id);
                            if (sectionSettings != null) {
                                // The root is cast to FrameLayout only here, after every child was
                                // found.
                                return new ControllerUnitInfoBinding((FrameLayout) rootView, content, progressBar, recyclerView, scrollDisabler, sectionSettings);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Converts the last attempted ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
