/*
 * Adds one row at the end of the list that holds the load-more text, and uses the list's own
 * scroll callback to fire onLoad when that row comes into view. state moves from INIT to LOADING
 * by itself, and only finishLoading moves it on: INIT allows another load and STOP blocks them.
 * The footer text follows state. canPullDown tells PullToRefreshLayout when the list is at its
 * top.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list for PullToRefreshLayout (pulled down when at its top) with its own load-more footer:
 * while the footer is shown (setLoadmoreVisible) and loading is not stopped, scrolling it into
 * view calls onLoad once. finishLoading(INIT) allows the next load; finishLoading(STOP) says
 * there is nothing more.
 */
public class PullableListView extends ListView implements Pullable, AbsListView.OnScrollListener {
    public static final int INIT = 0, LOADING = 1, STOP = 2;

    public interface OnLoadListener {
        void onLoad(PullableListView pullableListView);
    }

    private OnLoadListener onLoadListener;
    private final TextView footer;
    private int state = INIT;
    private boolean loadmoreVisible;

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        // The footer starts hidden; the box is then registered as a non-selectable footer row with
        // no data.
        footer.setVisibility(GONE);
        box.addView(footer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(box, null, false);
        finishLoading(INIT);
        // The list is its own scroll listener; a later setOnScrollListener call from outside would
        // replace it and stop load-more.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setLoadmoreVisible(boolean visible) {
        loadmoreVisible = visible;
        footer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void finishLoading(int newState) {
        state = newState;
        footer.setText(state == STOP ? "没有更多了" : state == LOADING ? "正在加载..." : "上拉加载更多");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer, so a load needs at least one real row, and the sum
        // reaching the total means the last row (the footer) is on screen: 20 items plus the
        // footer make 21, and rows 15 to 20 visible give 15 + 6 = 21.
        if (loadmoreVisible && state == INIT && onLoadListener != null && totalItemCount > getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // State turns LOADING before the post, so further scroll callbacks while the load is
            // pending do not call onLoad again.
            finishLoading(LOADING);
            // The listener runs after the scroll callback returns, from the view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    onLoadListener.onLoad(PullableListView.this);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean canPullDown() {
        // && binds before ||, so a list holding only its footer can always pull. Otherwise the
        // first row must be at position 0 with its top not above the top padding, and a list with
        // no children laid out yet also counts as at its top.
        return getCount() == getFooterViewsCount() || getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    /** More items come through the footer, not by pulling up. */
    @Override
    public boolean canPullUp() {
        return false;
    }
}
