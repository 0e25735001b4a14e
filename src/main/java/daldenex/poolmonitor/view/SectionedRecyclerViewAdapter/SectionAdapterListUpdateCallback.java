/*
 * Bridges ListUpdateCallback events, such as those DiffUtil dispatches, to a SectionAdapter: each
 * insert, remove, move and change calls the notify method of the same kind, with positions, count
 * and payload passed on unchanged. The adapter is fixed at construction.
 */
package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter;

import androidx.recyclerview.widget.ListUpdateCallback;

public class SectionAdapterListUpdateCallback implements ListUpdateCallback {
    private final SectionAdapter sectionAdapter;

    public SectionAdapterListUpdateCallback(SectionAdapter sectionAdapter) {
        this.sectionAdapter = sectionAdapter;
    }

    @Override
    public void onInserted(int position, int count) {
        sectionAdapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        sectionAdapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        sectionAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        sectionAdapter.notifyItemRangeChanged(position, count, payload);
    }
}
