// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.List;

/** Text and voice messages: send, history, read marks and the new-message listener. */
public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    private static int seq;

    V2TIMMessageManager() {}

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    /** A voice message: the recorded file at soundPath, duration seconds long. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = new V2TIMMessage();
        m.soundElem = new V2TIMSoundElem(soundPath, duration);
        return m;
    }

    /**
     * Sends msg to a user (receiver) or a group (groupID); returns the message id. The message is
     * stored, becomes the last message of both sides' conversations (unread +1 for the receivers)
     * and reaches the new-message listeners here when the login user receives it. With
     * onlineUserOnly it is neither stored nor counted, and reaches only receivers online here.
     * A message sent before is sent again as a copy. Errors: 6017 empty message, 70107 unknown
     * user, 20007 in the receiver's blacklist, 10007 not a group member, 10017 muted.
     */
    public String sendMessage(V2TIMMessage msg, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> cb) {
        V2TIMMessage[] sent = {msg};
        IMCloud.run(cb, () -> sent[0] = send(msg, receiver, groupID, onlineUserOnly));
        return sent[0].msgID;
    }

    static V2TIMMessage send(V2TIMMessage msg, String receiver, String groupID, boolean onlineOnly) {
        String me = IMCloud.me();
        if (msg == null || msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_NONE)
            throw new IMCloud.Err(IMCloud.ERR_INVALID_PARAM, "message is empty");
        List<String> to = new ArrayList<>();
        IMCloud.Group g = null;
        if (groupID != null && !groupID.isEmpty()) {
            g = IMCloud.needGroup(groupID);
            IMCloud.Member m = IMCloud.member(g, me);
            if (m.muteUntil > IMCloud.now() || (g.allMuted && m.role < IMCloud.ROLE_ADMIN))
                throw new IMCloud.Err(IMCloud.ERR_MUTED, "muted in this group");
            to.addAll(g.members.keySet());
        } else {
            IMCloud.User r = IMCloud.need(receiver);
            if (r.black.contains(me)) throw new IMCloud.Err(IMCloud.ERR_IN_PEER_BLACKLIST, "in the receiver's blacklist");
            to.add(me);
            if (!me.equals(receiver)) to.add(receiver);
        }
        V2TIMMessage m = msg.msgID == null ? msg : msg.copy();
        m.msgID = "msg-" + (++seq);
        m.sender = me;
        m.receiver = g == null ? receiver : null;
        m.groupID = g == null ? null : g.id;
        m.timestamp = IMCloud.now();
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (!onlineOnly) IMCloud.messages.add(m);
        for (String uid : to) {
            if (onlineOnly && !IMCloud.online(uid)) continue;
            if (!onlineOnly) IMCloud.touch(IMCloud.users.get(uid), g == null ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP,
                    g == null ? (uid.equals(me) ? receiver : me) : g.id, m, !uid.equals(me));
            IMCloud.deliver(m, uid, me);
        }
        return m;
    }

    /** Up to count messages with the user, newest first, older than lastMsg when given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> cb) {
        IMCloud.run(cb, () -> history(IMCloud.me(), userID, null, count, lastMsg));
    }

    /** Up to count messages of the group, newest first, older than lastMsg when given. Members only. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.member(IMCloud.needGroup(groupID), IMCloud.me());
            return history(null, null, groupID, count, lastMsg);
        });
    }

    private static List<V2TIMMessage> history(String me, String other, String groupID, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> all = IMCloud.messages, r = new ArrayList<>();
        int i = lastMsg == null ? all.size() : all.indexOf(lastMsg);
        for (i = i - 1; i >= 0 && r.size() < count; i--) {
            V2TIMMessage m = all.get(i);
            boolean match = groupID != null ? groupID.equals(m.groupID) : m.groupID == null
                    && ((me.equals(m.sender) && other.equals(m.receiver)) || (other.equals(m.sender) && me.equals(m.receiver)));
            if (match) r.add(m);
        }
        return r;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback cb) {
        IMCloud.run(cb, () -> read(IMCloud.convId(V2TIMConversation.V2TIM_C2C, userID)));
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback cb) {
        IMCloud.run(cb, () -> read(IMCloud.convId(V2TIMConversation.V2TIM_GROUP, groupID)));
    }

    private static Object read(String convId) {
        IMCloud.User u = IMCloud.self();
        IMCloud.Conv c = u.convs.get(convId);
        if (c != null && c.unread > 0) { c.unread = 0; IMCloud.changed(u, c, false); }
        return null;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener l) {
        synchronized (IMCloud.class) { if (!IMCloud.msgListeners.contains(l)) IMCloud.msgListeners.add(l); }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener l) {
        synchronized (IMCloud.class) { IMCloud.msgListeners.remove(l); }
    }
}
