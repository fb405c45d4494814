/*
 * Wraps a Pullable child in a vertical layout whose first child is a text header built in code.
 * dispatchTouchEvent sees every gesture before the children do. Once a downward drag passes the
 * touch slop, and the child can pull down, and no refresh is running, the layout cancels the
 * child's gesture, takes the rest of it and sizes the header to half the drag. On release the
 * header either holds at the trigger height and a refresh starts, or it closes. The refreshing
 * flag blocks new pulls until refreshFinish clears it.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around one Pullable child (its only child in the layout). Dragging down while
 * the child canPullDown opens a header; let go past the trigger height it starts a refresh and
 * calls the listener, which ends it with refreshFinish.
 */
public class PullToRefreshLayout extends LinearLayout {
    /**
     * Results for refreshFinish; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0, FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private final TextView header;
    /**
     * trigger is 60dp in pixels (120 at density 2); slop is the system's least distance before a
     * move counts as a drag.
     */
    private final int trigger, slop;
    private float downY;
    /**
     * pulling holds from the moment this layout takes over a drag until its release; refreshing
     * holds from a release past the trigger until refreshFinish.
     */
    private boolean pulling, refreshing;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Height 0 hides the header until a pull, and being added first puts it at index 0 ahead
        // of the content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    /** Ends the refresh: the header closes. */
    public void refreshFinish(int result) {
        refreshing = false;
        header.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        setHeader(0);
    }

    private void setHeader(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The content is looked for at index 1, behind the header; with no second child a
                // pull never starts.
                View child = getChildCount() > 1 ? getChildAt(1) : null;
                if (!pulling && !refreshing && dy > slop && child instanceof Pullable && ((Pullable) child).canPullDown()) {
                    pulling = true;
                    // The child gets a copy of this move as ACTION_CANCEL so it drops its press or
                    // scroll; after that it sees no more events of this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // The header grows at half the finger's travel: with a 120px trigger the
                    // finger must move 240px down before a release refreshes.
                    int h = (int) Math.max(0, dy / 2);
                    header.setText(h >= trigger ? "释放立即刷新" : "下拉刷新");
                    setHeader(h);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (header.getLayoutParams().height >= trigger) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        setHeader(trigger);
                        if (listener != null) listener.onRefresh(this);
                    } else {
                        setHeader(0);
                    }
                    // UP and CANCEL of a taken-over gesture are consumed, since the child was
                    // already cancelled.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
