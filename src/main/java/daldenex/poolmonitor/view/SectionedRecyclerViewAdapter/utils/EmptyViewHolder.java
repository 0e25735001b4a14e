/*
 * A view holder that only wraps the given view, with no fields or binding of its own.
 */
package daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
