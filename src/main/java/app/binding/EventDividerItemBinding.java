/*
 * Wraps a layout whose root is a single TextView. The binding exposes that one view as both root
 * and dividerView and needs no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gpstrackingstore.trackhawkgps.R;

public final class EventDividerItemBinding {
    private final TextView rootView;

    public final TextView dividerView;

    private EventDividerItemBinding(
            TextView rootView,
            TextView dividerView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
    }

    public static EventDividerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        View view = inflater.inflate(R.layout.item_event_divider, root, false);
        if (attach) {
            root.addView(view);
        }

        return bind(view);
    }

    public static EventDividerItemBinding bind(View rootView) {
        // The explicit check gives a NullPointerException with the message "rootView" instead of
        // failing later. A root that is not a TextView fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Same object as the root; both fields end up holding this one TextView.
        TextView dividerView = (TextView) rootView;

        return new EventDividerItemBinding((TextView) rootView, dividerView);
    }

    public TextView getRoot() {
        return rootView;
    }
}
