/*
 * Base for one block of a SectionedRecyclerViewAdapter: the adapter inflates headerResourceId or
 * itemResourceId, hands the view to getHeaderViewHolder or getItemViewHolder, and later calls the
 * matching bind method. Both ids are copied from a SectionParameters when the section is made.
 */
package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.utils.EmptyViewHolder;

/**
 * One header followed by getContentItemsTotal() items in a SectionedRecyclerViewAdapter. Item
 * positions given to onBindItemViewHolder count within the section, from 0.
 */
public abstract class Section {
    final int headerResourceId;
    final int itemResourceId;

    public Section(SectionParameters sectionParameters) {
        headerResourceId = sectionParameters.headerResourceId;
        itemResourceId = sectionParameters.itemResourceId;
    }

    public abstract int getContentItemsTotal();

    /**
     * The default holder leaves the view as inflated; override it together with
     * onBindHeaderViewHolder to fill in a header.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
