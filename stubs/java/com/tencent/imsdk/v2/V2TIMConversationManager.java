// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.List;

/** The login user's conversations: list, pin, delete and the change listener. */
public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    V2TIMConversationManager() {}

    /** The listener of this process; it hears the login user's new and changed conversations. */
    public void setConversationListener(V2TIMConversationListener listener) {
        synchronized (IMCloud.class) { IMCloud.convListener = listener; }
    }

    /** Pinned first, then the latest activity first; count from nextSeq (0 first). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.User u = IMCloud.self();
            List<IMCloud.Conv> all = new ArrayList<>(u.convs.values());
            all.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.time, a.time));
            int from = (int) Math.min(nextSeq, all.size()), to = Math.min(from + Math.max(count, 0), all.size());
            List<V2TIMConversation> r = new ArrayList<>();
            for (IMCloud.Conv c : all.subList(from, to)) r.add(new V2TIMConversation(u, c));
            return new V2TIMConversationResult(to, to >= all.size(), r);
        });
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback cb) {
        IMCloud.run(cb, () -> {
            IMCloud.User u = IMCloud.self();
            IMCloud.Conv c = u.convs.get(conversationID);
            if (c == null) throw new IMCloud.Err(IMCloud.ERR_INVALID_PARAM, "no such conversation: " + conversationID);
            c.pinned = isPinned;
            IMCloud.changed(u, c, false);
            return null;
        });
    }

    /** Removes the conversation from the list; its messages stay in the history. */
    public void deleteConversation(String conversationID, V2TIMCallback cb) {
        IMCloud.run(cb, () -> IMCloud.self().convs.remove(conversationID));
    }
}
