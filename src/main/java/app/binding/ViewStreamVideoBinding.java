/*
 * Binds a stream video tile from view_stream_video. bind resolves five child views under a
 * ConstraintLayout root: a name label, a play button, its overlay, a ProgressBar and a VideoView.
 * The root is also exposed as content. Lookups nest in that order, and the first missing ID is
 * reported in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.gpstrackingstore.trackhawkgps.R;

public final class ViewStreamVideoBinding {
    private final ConstraintLayout rootView;

    public final TextView camNameTextView;

    public final ImageView playButton;

    public final FrameLayout playButtonOverlay;

    /**
     * A ProgressBar here, found under R.id.progressBar. In other bindings the same ID is bound to
     * a FrameLayout, so the view type is fixed per layout.
     */
    public final ProgressBar progressBar;

    /**
     * Same object as the root, set by casting rootView in bind. This class offers no getRoot, so
     * callers reach the root through this field.
     */
    public final ConstraintLayout content;

    public final VideoView videoView;

    private ViewStreamVideoBinding(ConstraintLayout rootView, TextView camNameTextView,
                                   ImageView playButton, FrameLayout playButtonOverlay,
                                   ProgressBar progressBar, ConstraintLayout content, VideoView videoView) {
        this.rootView = rootView;
        this.camNameTextView = camNameTextView;
        this.playButton = playButton;
        this.playButtonOverlay = playButtonOverlay;
        this.progressBar = progressBar;
        this.content = content;
        this.videoView = videoView;
    }

    /**
     * parent must be non-null when attachToParent is true, since the root is added to it after
     * inflation.
     */
    public static ViewStreamVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_stream_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewStreamVideoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.camNameTextView;
            TextView camNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (camNameTextView != null) {
                id = R.id.playButton;
                ImageView playButton = ViewBindings.findChildViewById(rootView, id);
                if (playButton != null) {
                    id = R.id.playButtonOverlay;
                    FrameLayout playButtonOverlay = ViewBindings.findChildViewById(rootView, id);
                    if (playButtonOverlay != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            // The root is never returned by findChildViewById, which searches only
                            // its descendants, so it is cast here instead.
                            ConstraintLayout content = (ConstraintLayout) rootView;
                            id = R.id.videoView;
                            VideoView videoView = ViewBindings.findChildViewById(rootView, id);
                            if (videoView != null) {
                                return new ViewStreamVideoBinding((ConstraintLayout) rootView, camNameTextView, playButton, playButtonOverlay, progressBar, content, videoView);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Converts the failing ID, such as R.id.videoView when the video view is absent, into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
