// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/** A message; once sent, the same object is the one stored in the cloud. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0, V2TIM_ELEM_TYPE_TEXT = 1, V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_MSG_STATUS_SENDING = 1, V2TIM_MSG_STATUS_SEND_SUCC = 2, V2TIM_MSG_STATUS_SEND_FAIL = 3;
    String msgID, sender, receiver, groupID;
    long timestamp;
    int status = V2TIM_MSG_STATUS_SENDING;
    V2TIMTextElem textElem;
    V2TIMSoundElem soundElem;

    public V2TIMMessage() {}

    V2TIMMessage copy() {
        V2TIMMessage m = new V2TIMMessage();
        m.textElem = textElem;
        m.soundElem = soundElem;
        return m;
    }

    public String getMsgID() { return msgID; }

    public String getSender() { return sender; }

    /** For a one-to-one message, the other side as the login user sees it; null in groups. */
    public String getUserID() {
        if (groupID != null || sender == null) return null;
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() { return groupID; }

    /** The sender's nickname ("" when it has none). */
    public String getNickName() { return sender() == null ? "" : sender().nick; }

    public String getFaceUrl() { return sender() == null ? "" : sender().face; }

    private IMCloud.User sender() { return sender == null ? null : IMCloud.users.get(sender); }

    /** Seconds since the epoch. */
    public long getTimestamp() { return timestamp; }

    public int getStatus() { return status; }

    public boolean isSelf() { return sender != null && sender.equals(IMCloud.current()); }

    public int getElemType() {
        return textElem != null ? V2TIM_ELEM_TYPE_TEXT : soundElem != null ? V2TIM_ELEM_TYPE_SOUND : V2TIM_ELEM_TYPE_NONE;
    }

    public V2TIMTextElem getTextElem() { return textElem; }

    public V2TIMSoundElem getSoundElem() { return soundElem; }
}
