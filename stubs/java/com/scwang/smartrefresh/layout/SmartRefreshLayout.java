// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a container for one
// content view. Pulling down while the content is at its top starts a refresh; pulling up while it is at its end
// starts loading more (autoRefresh()/autoLoadMore() do the same from code). Each runs only when enabled and while
// neither runs, calls its listeners and shows a text bar until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, the content never follows the finger and no header is dragged into view. The
 * gesture is only measured, and a plain text bar appears once a refresh or load-more starts.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true, mEnableLoadMore = true, mRefreshing, mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;
    private TextView mHeader, mFooter;
    private final int mSlop, mPullDistance;
    private float mDownY;
    private int mPull; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = bar("正在刷新…", Gravity.TOP);
        mFooter = bar("正在加载…", Gravity.BOTTOM);
    }

    private TextView bar(String text, int gravity) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setBackgroundColor(Color.parseColor("#EEF2F2F2"));
        t.setPadding(0, mPullDistance / 6, 0, mPullDistance / 6);
        t.setVisibility(GONE);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return t;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != mHeader && v != mFooter) return v;
        }
        return null;
    }

    private void showBar(TextView bar, boolean show) {
        bar.setVisibility(show ? VISIBLE : GONE);
        if (show) bar.bringToFront();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    /**
     * The listeners run at once, inside this call, with no header animation before them as in the
     * library.
     */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) return false;
        mRefreshing = true;
        showBar(mHeader, true);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiListener != null) mMultiListener.onRefresh(this);
        return true;
    }

    /**
     * As with refresh, no footer animation comes first; the listeners run before this call
     * returns.
     */
    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mRefreshing || mLoading) return false;
        mLoading = true;
        showBar(mFooter, true);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mMultiListener != null) mMultiListener.onLoadMore(this);
        return true;
    }

    private final Runnable mEndRefresh = () -> {
        mRefreshing = false;
        showBar(mHeader, false);
    };

    private final Runnable mEndLoadMore = () -> {
        mLoading = false;
        showBar(mFooter, false);
    };

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mEndRefresh);
        if (delayed > 0) postDelayed(mEndRefresh, delayed); else mEndRefresh.run();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(mEndLoadMore);
        if (delayed > 0) postDelayed(mEndLoadMore, delayed); else mEndLoadMore.run();
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    // The pull gesture: a vertical drag the content can't scroll any further, released past mPullDistance.
    private boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mDownY;
                View c = content();
                if (mPull == 0 && dy > mSlop && mEnableRefresh && (c == null || !c.canScrollVertically(-1))) {
                    mPull = 1;
                } else if (mPull == 0 && dy < -mSlop && mEnableLoadMore && (c == null || !c.canScrollVertically(1))) {
                    mPull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                float d = e.getY() - mDownY;
                if (mPull > 0 && d > mPullDistance) autoRefresh();
                else if (mPull < 0 && -d > mPullDistance) autoLoadMore();
                mPull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPull = 0;
                break;
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }
}
