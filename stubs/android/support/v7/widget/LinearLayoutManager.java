// Stand-in for the Android support library's LinearLayoutManager (not served on Maven Central):
// tells which rows of its RecyclerView stand in view; the list always runs top to bottom.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    /**
     * Orientation and reverseLayout are ignored here; the library's LinearLayoutManager honours
     * both.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    /** The number of rows in view. */
    public int getChildCount() {
        int count = 0;
        for (int position = 0; position < recyclerView.rows.getChildCount(); position++) {
            if (inView(position)) {
                count++;
            }
        }
        return count;
    }

    public int getItemCount() {
        return recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        for (int position = 0; position < recyclerView.rows.getChildCount(); position++) {
            if (inView(position)) {
                return position;
            }
        }
        return -1;
    }

    private boolean inView(int position) {
        View row = recyclerView.rows.getChildAt(position);
        int top = recyclerView.getScrollY();
        return row.getBottom() > top && row.getTop() < top + recyclerView.getHeight();
    }
}
