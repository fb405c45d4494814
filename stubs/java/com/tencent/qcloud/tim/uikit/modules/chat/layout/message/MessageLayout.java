// Stand-in for TUIKit's MessageLayout: the RecyclerView of a chat's messages. Scrolling up past the first
// message asks its OnLoadMoreHandler for older ones; showItemPopMenu offers copying a message's text.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * A RecyclerView laid out from the bottom (stackFromEnd), so a short chat sits against the input.
 * An upward scroll that reaches the top calls the load-more handler. The item-click listener is
 * stored here and handed to a MessageListAdapter whether that adapter is set before or after the
 * listener.
 */
public class MessageLayout extends RecyclerView {
    /** Change types of ChatProvider -> MessageListAdapter.notifyDataSourceChanged(type, value). */
    public static final int DATA_CHANGE_TYPE_REFRESH = 0, DATA_CHANGE_TYPE_LOAD = 1, DATA_CHANGE_TYPE_ADD_FRONT = 2,
            DATA_CHANGE_TYPE_ADD_BACK = 3, DATA_CHANGE_TYPE_UPDATE = 4, DATA_CHANGE_TYPE_DELETE = 5;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreHandler mHandler;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setStackFromEnd(true);
        setLayoutManager(lm);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy < 0 && !canScrollVertically(-1) && mHandler != null) mHandler.loadMore();
            }
        });
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        mHandler = handler;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (getAdapter() instanceof MessageListAdapter) ((MessageListAdapter) getAdapter()).setOnItemClickListener(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof MessageListAdapter && mOnItemClickListener != null) {
            ((MessageListAdapter) adapter).setOnItemClickListener(mOnItemClickListener);
        }
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) scrollToPosition(getAdapter().getItemCount() - 1);
    }

    /** A menu at view for the message at data index: "复制" copies its text. */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null) return;
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
                return true;
            }
        });
        menu.show();
    }
}
