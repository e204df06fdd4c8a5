/*
 * Binds item_video_files_view, whose root is itself a VideoFilesView, so bind performs no child
 * lookups and only casts the root. The same object fills both rootLayout and videoFilesView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gpstrackingstore.trackhawkgps.R;
import com.jalberix.bravaro.presentation.support.views.videofiles.VideoFilesView;

public final class VideoFilesItemBinding {
    private final VideoFilesView rootLayout;

    public final VideoFilesView videoFilesView;

    private VideoFilesItemBinding(VideoFilesView rootLayout, VideoFilesView videoFilesView) {
        this.rootLayout = rootLayout;
        this.videoFilesView = videoFilesView;
    }
	
    public static VideoFilesItemBinding bind(View rootView) {
        // Without this check a null root would pass the cast, since casting null succeeds, and
        // produce a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another view class fails here with ClassCastException.
        VideoFilesView videoFilesView = (VideoFilesView) rootView;
        return new VideoFilesItemBinding(videoFilesView, videoFilesView);
    }

    public static VideoFilesItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_video_files_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public VideoFilesView getRootLayout() {
        return rootLayout;
    }
}
