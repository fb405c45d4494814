// Stand-in for TUIKit's MessageInfoUtil: makes MessageInfo rows from typed text, recorded voice and IM messages.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfoUtil {

    /** A new outgoing text message (not sent yet). */
    public static MessageInfo buildTextMessage(String text) {
        MessageInfo info = outgoing(V2TIMManager.getMessageManager().createTextMessage(text));
        info.setExtra(text);
        return info;
    }

    /** A new outgoing voice message: the file recorded at recordPath, duration milliseconds long. */
    public static MessageInfo buildAudioMessage(String recordPath, int duration) {
        MessageInfo info = outgoing(V2TIMManager.getMessageManager().createSoundMessage(recordPath, duration / 1000));
        info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
        info.setDataPath(recordPath);
        return info;
    }

    private static MessageInfo outgoing(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        info.setSelf(true);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        info.setNickName(info.getFromUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }

    /** The row for an IM message (sent or received). */
    public static MessageInfo convert(V2TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTimMessage(msg);
        info.setId(msg.getMsgID());
        info.setFromUser(msg.getSender());
        info.setNickName(TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName());
        info.setFaceUrl(msg.getFaceUrl());
        info.setSelf(msg.isSelf());
        info.setGroup(msg.getGroupID() != null);
        info.setMsgTime(msg.getTimestamp());
        info.setStatus(msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? MessageInfo.MSG_STATUS_SEND_FAIL
                : msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC ? MessageInfo.MSG_STATUS_SEND_SUCCESS
                : MessageInfo.MSG_STATUS_SENDING);
        info.setExtra(msg.getTextElem() != null ? msg.getTextElem().getText() : "");
        if (msg.getSoundElem() != null) {
            info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
            info.setDataPath(msg.getSoundElem().getPath());
        }
        return info;
    }
}
