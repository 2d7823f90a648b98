/*
 * Scroll listener that asks a subclass for the next page when a linear list reaches its end,
 * rechecking the subclass's loading and last-page state on every scroll event.
 */
package com.telvavan.tanker.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationListener extends RecyclerView.OnScrollListener {
    private static final int PAGE_SIZE = 20;
    public static final int PAGE_START = 1;
    private LinearLayoutManager layoutManager;

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void loadMoreItems();

    public PaginationListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = this.layoutManager.getChildCount();
        int itemCount = this.layoutManager.getItemCount();
        // This is -1 when nothing is laid out. Example: 8 visible rows from position 12 of 20
        // gives 8 + 12 = 20 >= 20, so a page loads.
        int findFirstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        // Load the next page once the end of the list is visible and at least one full page is loaded
        if (!isLoading() && !isLastPage() && childCount + findFirstVisibleItemPosition >= itemCount && findFirstVisibleItemPosition >= 0 && itemCount >= 20) {
            // isLoading() must report true before the next scroll event, or that event calls this
            // again.
            loadMoreItems();
        }
    }
}
