package com.ellanor.uichat.listener;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * The refresh layouts' second listener: the screen's own refresh or load-more listener runs
 * first and starts its request; this one then ends the layout's animation after a short while,
 * so that the next pull can start.
 */
public class ReLister implements OnMultiPurposeListener {
    private static final int DELAY = 800;

    /** The screen that owns the layout. */
    public ReLister(Context context) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(DELAY);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(DELAY);
    }
}
