package com.ellanor.uichat.Util;

/**
 * PullToRefreshLayout's listener that ends the refresh shortly after it starts; screens extend it
 * and load their data in onRefresh after calling super.
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }, 500);
    }
}
