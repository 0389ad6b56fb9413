package watch.video.appmoney.CommonData;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the last item comes into view; it can fire again only after the
 * list has grown.
 */
public abstract class ContinueScrollRecyclerView extends RecyclerView.OnScrollListener {
    private GridLayoutManager gridLayoutManager;
    private int page = 0;
    private int loadedCount = 0;

    public ContinueScrollRecyclerView(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = gridLayoutManager.getItemCount();
        if (itemCount > loadedCount && gridLayoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            loadedCount = itemCount;
            page++;
            onLoadMore(page);
        }
    }

    public abstract void onLoadMore(int page);
}
