/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks its subclass for the
 * next page once the last loaded item is on screen. Subclasses supply the loading and last-page
 * flags and the load action.
 */
package com.telvavan.helpdesktickets.pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    public static final int PAGE_START = 1;
    /**
     * Loading is only triggered once at least this many items are loaded, so a first page shorter
     * than 20 items never asks for more.
     */
    private static final int PAGE_SIZE = 20;
    private LinearLayoutManager layoutManager;

    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Request the next page once the end of a full page has scrolled into view
        if (!isLoading() && !isLastPage()) {
            // Example: with 20 items and 5 visible starting at position 15, 5 + 15 = 20 reaches
            // the total, so a load fires. A position of -1, as when nothing is laid out, is
            // rejected.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >=PAGE_SIZE) {
                loadMoreItems();
            }
        }
    }

    public abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

}
