package app.reorder;

import android.content.Context;

/**
 * An entry of a reorderable list: its id (-1 marks the divider row of {@code ReorderableLazyColumn})
 * and the label shown for it.
 */
public interface ReorderableItemInfo {

    int getId();

    String getLabel(Context context);
}
