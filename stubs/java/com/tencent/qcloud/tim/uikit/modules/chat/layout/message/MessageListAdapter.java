// Stand-in for TUIKit's MessageListAdapter: position 0 is a header (loading), then one row per message of the
// chat's provider. Rows come from MessageBaseHolder.Factory. setIshis(true) makes the next data source start
// empty (its history is dropped), which the app's group send uses.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions are data indexes plus one, because position 0 is the loading header, so UPDATE
 * and DELETE values from the provider are shifted by one: data index 2 refreshes position 3.
 * setDataSource shares the provider's own list instead of copying it, registers for the provider's
 * change reports and, with ishis set, clears that shared list once. Every change report turns the
 * header's loading flag off, and showLoading turns it back on.
 */
public class MessageListAdapter extends RecyclerView.Adapter {
    public static final int MSG_TYPE_HEADER_VIEW = -99;
    protected List<MessageInfo> mDataSource = new ArrayList<>();
    protected MessageLayout mRecycleView;
    protected boolean mLoading = true;
    protected boolean ishis;
    protected MessageLayout.OnItemClickListener mOnItemClickListener;
    protected IOnCustomMessageDrawListener mOnCustomMessageDrawListener;

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    public MessageLayout.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** The next setDataSource drops the provider's messages loaded so far. */
    public void setIshis(boolean ishis) {
        this.ishis = ishis;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = getItem(position);
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        baseHolder.setRecyclerView(mRecycleView);
        baseHolder.setOnItemClickListener(mOnItemClickListener);
        if (position == 0) ((MessageHeaderHolder) holder).setLoadingStatus(mLoading);
        baseHolder.layoutViews(msg, position);
        if (holder instanceof MessageCustomHolder && mOnCustomMessageDrawListener != null) {
            mOnCustomMessageDrawListener.onDraw((MessageCustomHolder) holder, msg);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = (MessageLayout) recyclerView;
    }

    public void showLoading() {
        if (mLoading) return;
        mLoading = true;
        notifyItemChanged(0);
    }

    /** type: MessageLayout.DATA_CHANGE_TYPE_*; value: a count (load/add) or a data index (update/delete). */
    public void notifyDataSourceChanged(int type, int value) {
        mLoading = false;
        switch (type) {
            case MessageLayout.DATA_CHANGE_TYPE_UPDATE:
                notifyItemChanged(value + 1);
                return;
            case MessageLayout.DATA_CHANGE_TYPE_DELETE:
                notifyItemRemoved(value + 1);
                return;
            case MessageLayout.DATA_CHANGE_TYPE_LOAD:
            case MessageLayout.DATA_CHANGE_TYPE_ADD_FRONT:
                notifyDataSetChanged();
                if (mRecycleView != null) mRecycleView.scrollToPosition(value);
                return;
            default:
                notifyDataSetChanged();
                if (mRecycleView != null) mRecycleView.scrollToEnd();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return MSG_TYPE_HEADER_VIEW;
        return getItem(position).getMsgType();
    }

    /** Shows the provider's list (the same list object), and hears its changes. */
    public void setDataSource(IChatProvider provider) {
        if (provider == null) {
            mDataSource.clear();
        } else {
            mDataSource = provider.getDataSource();
            provider.setAdapter(this);
            if (ishis) {
                mDataSource.clear();
                ishis = false;
            }
        }
        notifyDataSourceChanged(MessageLayout.DATA_CHANGE_TYPE_REFRESH, getItemCount());
    }

    /** The message at adapter position (null for the header). */
    public MessageInfo getItem(int position) {
        if (position == 0 || mDataSource.size() == 0) return null;
        return mDataSource.get(position - 1);
    }
}
