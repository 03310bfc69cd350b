// Stand-in for the PullToRefreshLayout library (com.jwenfeng.library.pulltorefresh): only what this app calls.
package com.jwenfeng.library.pulltorefresh;

/** Receives the user's pull-down (refresh) and pull-up (load more) requests. */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
