// Stand-in for TUIKit's ChatProvider: the messages of the open chat, oldest first. Each change is reported to
// the adapter with MessageListAdapter.notifyDataSourceChanged(type, value) and a MessageLayout.DATA_CHANGE_TYPE_*.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider implements IChatProvider {
    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageListAdapter mAdapter;

    @Override
    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    private void notify(int type, int value) {
        if (mAdapter != null) mAdapter.notifyDataSourceChanged(type, value);
    }

    /** Older messages (oldest first) go in front (ADD_FRONT, value = count). */
    public void addMessageList(List<MessageInfo> msgs) {
        mDataSource.addAll(0, msgs);
        notify(MessageLayout.DATA_CHANGE_TYPE_ADD_FRONT, msgs.size());
    }

    /** A new message at the end (ADD_BACK, value 1). */
    public void addMessageInfo(MessageInfo msg) {
        mDataSource.add(msg);
        notify(MessageLayout.DATA_CHANGE_TYPE_ADD_BACK, 1);
    }

    /** A message changed (UPDATE, value = its index). */
    public void updateMessageInfo(MessageInfo msg) {
        int i = mDataSource.indexOf(msg);
        if (i >= 0) notify(MessageLayout.DATA_CHANGE_TYPE_UPDATE, i);
    }

    /** Removes the message at index (DELETE, value = index). */
    public void remove(int index) {
        if (index < 0 || index >= mDataSource.size()) return;
        mDataSource.remove(index);
        notify(MessageLayout.DATA_CHANGE_TYPE_DELETE, index);
    }
}
