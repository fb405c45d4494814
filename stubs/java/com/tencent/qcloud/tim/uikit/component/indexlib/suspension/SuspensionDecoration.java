// Stand-in for TUIKit's SuspensionDecoration: draws a header strip with the index tag above the first item of
// each tag in a RecyclerView list.
package com.tencent.qcloud.tim.uikit.component.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<? extends BaseIndexBean> mDatas;
    private final int mTitleHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuspensionDecoration(Context context, List<? extends BaseIndexBean> datas) {
        mDatas = datas;
        float d = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (24 * d);
        mPaint.setTextSize(13 * d);
    }

    public SuspensionDecoration setDatas(List<? extends BaseIndexBean> datas) {
        mDatas = datas;
        return this;
    }

    private boolean hasHeader(int pos) {
        if (mDatas == null || pos < 0 || pos >= mDatas.size()) return false;
        BaseIndexBean b = mDatas.get(pos);
        if (!b.isShowSuspension() || b.getBaseIndexTag() == null) return false;
        return pos == 0 || !b.getBaseIndexTag().equals(mDatas.get(pos - 1).getBaseIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, hasHeader(parent.getChildAdapterPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    /**
     * Headers are drawn only inside the list, above each tag's first item; unlike TUIKit's
     * decoration, this stub has no onDrawOver, so no header stays pinned at the top while
     * scrolling.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (!hasHeader(pos)) continue;
            int bottom = child.getTop();
            mPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
            c.drawRect(parent.getPaddingLeft(), bottom - mTitleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, mPaint);
            mPaint.setColor(Color.DKGRAY);
            c.drawText(mDatas.get(pos).getBaseIndexTag(), parent.getPaddingLeft() + mTitleHeight / 2f,
                    bottom - mTitleHeight / 3f, mPaint);
        }
    }
}
