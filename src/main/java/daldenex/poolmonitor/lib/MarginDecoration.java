/*
 * Gives each RecyclerView item the same inset: the padding5 dimension on left and right and
 * padding0 on top and bottom. Both are read once as pixel sizes when the decoration is built and
 * then reused for every item.
 */
package daldenex.poolmonitor.lib;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int verticalMargin;

    private int horizontalMargin;

    public MarginDecoration(Context context) {
        verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.padding0);
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.padding5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(horizontalMargin, verticalMargin,
                horizontalMargin, verticalMargin);
    }
}
