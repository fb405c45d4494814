/*
 * Adapts a chat message list for a RecyclerView. Row 0 is a loading header, and each later row
 * shows one message from the provider's list, so adapter position p maps to data index p-1. View
 * holders come from NMessageBaseHolder's factory, and binding gives each one the shared
 * MessageLayout and click listener. Custom-type messages also go to an optional draw listener.
 * Data changes reported through notifyDataSourceChanged are applied 100 ms later through
 * BackgroundTasks, which also clears the loading flag. The adapter also shifts the time of the
 * message at the audio player's current position and can scroll there after a full refresh.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

public class nMessageListAdapter extends MessageListAdapter {
    /**
     * View type for adapter position 0; getItemViewType returns it there, and onBindViewHolder
     * casts that holder to MessageHeaderHolder.
     */
    public static final int MSG_TYPE_HEADER_VIEW = -99;
    private static final String TAG = nMessageListAdapter.class.getSimpleName();
    /**
     * Starts true so the header shows loading until the first delayed data-change task sets it
     * false; showLoading sets it back to true.
     */
    private boolean mLoading = true;
    private MessageLayout.OnItemClickListener mOnItemClickListener;
    /**
     * Replaced in setDataSource by the list returned from provider.getDataSource(); the adapter
     * learns of changes only through notifyDataSourceChanged.
     */
    private List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageLayout mRecycleView;
    Context context;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
  /**
   * When set before setDataSource, the list just taken from the provider is cleared once and the
   * flag is reset, so the view starts empty.
   */
  public  boolean ishis=false;

    @Override
    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    @Override
    public MessageLayout.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    public void setOnItemClickListener(MessageLayout.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这里重写了方法，换成了自定的方法。

        RecyclerView.ViewHolder viewHolder = NMessageBaseHolder.Factory.getInstance(parent, this, viewType);

        context = parent.getContext();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = getItem(position);
        // Every holder is cast to MessageBaseHolder, so the factory must return a subclass of it
        // for every view type, the header included.
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        baseHolder.setRecyclerView(mRecycleView);
        baseHolder.setOnItemClickListener(mOnItemClickListener);

        // The header row gets the current loading flag before layoutViews; its msg is null because
        // getItem returns null for position 0.
        if (getItemViewType(position) == MSG_TYPE_HEADER_VIEW ) {
            MessageHeaderHolder viewHolder = (MessageHeaderHolder) baseHolder;
            viewHolder.setLoadingStatus(mLoading);
        }

        baseHolder.layoutViews(msg, position);


        // The draw listener runs after layoutViews, so it works on a holder that is already laid
        // out; without a listener nothing extra is drawn.
        if (getItemViewType(position) == MessageInfo.MSG_TYPE_CUSTOM ) {
            MessageCustomHolder customHolder = (MessageCustomHolder) holder;
            if (mOnCustomMessageDrawListener != null) {
                mOnCustomMessageDrawListener.onDraw(customHolder, msg);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = (MessageLayout) recyclerView;
        mRecycleView.setItemViewCacheSize(5);
    }

    @Override
    public void showLoading() {
        // Returns early when the flag is already set, so repeated calls do not rebind row 0.
        if (mLoading) {
            return;
        }
        mLoading = true;
        notifyItemChanged(0);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof MessageContentHolder) {
            MessageContentHolder contentHolder = (MessageContentHolder) holder;
            // Drops the message bubble background so a recycled holder does not carry the previous
            // message's background into its next bind.
            contentHolder.msgContentFrame.setBackground(null);
        }
    }
    /**
     * Set by setDataSource and consumed by the next REFRESH task, so only the refresh that follows
     * a new data source scrolls the list.
     */
    boolean isscroll=false;
    @Override
    public void notifyDataSourceChanged(final int type, final int position) {
        // True only when the audio player's current position is not -1 and is below the list size;
        // the single & evaluates both sides even when the first is false.
        boolean hasPos=(NAudioPlayer.getInstance().getCpos()!=-1)&(NAudioPlayer.getInstance().getCpos()<mDataSource.size());

        if (hasPos) {

                // Adds 300 to that message's stored time, for example 1000 becomes 1300, on every
                // call and before the delayed notification runs.
                long time=mDataSource.get(NAudioPlayer.getInstance().getCpos()).getMsgTime()+300;

                mDataSource.get(NAudioPlayer.getInstance().getCpos()).setMsgTime(time);

        }
        // The task runs 100 ms later, so type and position are captured as finals, while
        // mDataSource and getItemCount are read when the task runs.
        BackgroundTasks.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                switch (type) {
                    case MessageLayout.DATA_CHANGE_TYPE_DELETE:
                        // Data index position sits at adapter position position+1 because of the
                        // header; the notifyDataSetChanged that follows rebinds every row anyway.
                        notifyItemRemoved(position + 1);
                        notifyDataSetChanged();
                        mRecycleView.scrollToEnd();
                        break;
                    case MessageLayout.DATA_CHANGE_TYPE_ADD_BACK:
                        // Reports position rows inserted after the current end, then rebinds
                        // everything and scrolls to the newest message.
                        notifyItemRangeInserted(mDataSource.size() + 1, position);
                        notifyDataSetChanged();

                        mRecycleView.scrollToEnd();
                        break;
                    case MessageLayout.DATA_CHANGE_TYPE_UPDATE:
                        notifyItemChanged(position + 1);
                        break;
                    case MessageLayout.DATA_CHANGE_TYPE_REFRESH:
                        notifyDataSetChanged();

                        // On the refresh after setDataSource, scrolls to the audio player's
                        // position when it is set and below getItemCount, otherwise to the end,
                        // then clears the flag. An out-of-range position skips the scroll and
                        // leaves the flag set.
                        if(NAudioPlayer.getInstance().getCpos()<getItemCount()&&isscroll){
                            if(NAudioPlayer.getInstance().getCpos()!=-1){
                                mRecycleView.scrollToPosition(NAudioPlayer.getInstance().getCpos());
                            }else {
                                mRecycleView.scrollToEnd();
                            }
                            isscroll=false;
                        }


                        break;
                    case MessageLayout.DATA_CHANGE_TYPE_LOAD:
                    case MessageLayout.DATA_CHANGE_TYPE_ADD_FRONT:
                        // A position of 0 means nothing was prepended, so only the header is
                        // rebound, now showing the cleared loading flag; otherwise position rows
                        // are reported inserted at the top.
                        if (position == 0) {

                            notifyItemChanged(position);
                        } else {

                            if (getItemCount() > position) {

                                notifyItemRangeInserted(0, position);

                            } else {

                                    notifyItemRangeInserted(0, position);

                            }
                        }

                        break;
                }
            }
        }, 100);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the header; other rows use the message's type, which onCreateViewHolder
        // passes to the holder factory.
        if (position == 0) {
            return MSG_TYPE_HEADER_VIEW;
        }
        return getItem(position).getMsgType();
    }

    @Override
    public void setDataSource(IChatProvider provider) {
        // A null provider empties the current list in place; otherwise the adapter takes the
        // provider's list and registers itself with the provider.
        if (provider == null) {
            mDataSource.clear();
        } else {
            mDataSource = provider.getDataSource();
            provider.setAdapter(this);
            if(ishis){
                mDataSource.clear();
                ishis=false;
            }
        }
        // Arms the one-time scroll for the refresh requested next; the REFRESH branch does not use
        // the position argument.
        isscroll=true;
        notifyDataSourceChanged(MessageLayout.DATA_CHANGE_TYPE_REFRESH, getItemCount());
    }

    @Override
    public MessageInfo getItem(int position) {
        // Returns null for the header row and whenever the list is empty; otherwise position p
        // reads index p-1, so position 3 reads mDataSource.get(2).
        if (position == 0 || mDataSource.size() == 0) {
            return null;
        }

        return mDataSource.get(position - 1);
    }
    @Override
    public void setIshis(boolean ishis) {
     this.ishis=ishis;
    }




}
