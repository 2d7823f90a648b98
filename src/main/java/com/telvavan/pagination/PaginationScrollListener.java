/*
 * Watches scroll events on a RecyclerView that uses a LinearLayoutManager and calls loadMoreItems
 * when the last loaded item is on screen. Subclasses own the paging state through isLoading and
 * isLastPage, which gate every call, so a request in flight or a finished list stops further
 * loads.
 */
package com.telvavan.pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener that asks for the next page when the last loaded item comes into view; the
 * lists that use it also report their total page count.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    /**
     * A list with fewer items than this never triggers a load, e.g. 15 items never reach 20.
     */
    private static final int PAGE_SIZE = 20;
    private LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Load the next page once the end of the list is visible and at least one full page is loaded
        if (!isLoading() && !isLastPage()) {
            // Example: 5 children visible from position 15 of 20 items gives 20 >= 20, so a load
            // starts; a first position of -1, meaning no visible item, is excluded by the next
            // check.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    /**
     * isLoading must become true once this starts, because onScrolled keeps firing while the end
     * stays visible.
     */
    public abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
