/*
 * Binds the full-screen stream layout: bind finds a ProgressBar and a VideoView under a
 * ConstraintLayout root and also stores the root as content. A missing view throws a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ViewStreamFullScreenBinding {
    private final ConstraintLayout rootView;

    /**
     * Looked up under R.id.progress, though the constructor parameter that fills it is called
     * progressBar.
     */
    public final ProgressBar progress;

    /**
     * The root itself, assigned by a cast in bind. This class has no getRoot method, so this field
     * is the public handle on the root.
     */
    public final ConstraintLayout content;

    public final VideoView videoView;

    private ViewStreamFullScreenBinding(ConstraintLayout rootView, ProgressBar progressBar,
                                        ConstraintLayout content, VideoView videoView) {
        this.rootView = rootView;
        this.progress = progressBar;
        this.content = content;
        this.videoView = videoView;
    }

    public static ViewStreamFullScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_stream_full_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewStreamFullScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.progress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                // The cast runs after the progress lookup succeeds and before videoView is
                // searched, so a wrong root type surfaces as ClassCastException only when progress
                // exists.
                ConstraintLayout content = (ConstraintLayout) rootView;
                id = R.id.videoView;
                VideoView videoView = ViewBindings.findChildViewById(rootView, id);
                if (videoView != null) {
                    return new ViewStreamFullScreenBinding((ConstraintLayout) rootView, progressBar, content, videoView);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
