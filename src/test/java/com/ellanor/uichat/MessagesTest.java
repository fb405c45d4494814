/*
 * Drives the conversation list in MainActivity and ChatActivity under Robolectric, with IMCloud as
 * the message service. The helpers build each scene in steps: say injects a one-to-one text as
 * some other user, chat opens ChatActivity from a ChatInfo extra, send types into the input bar
 * and presses send, and shown reads back what the chat lists. IMCloud.messages keeps every message
 * sent in the test, in order, so the tests find a message by its index. The four tests cover
 * opening, pinning and deleting a conversation; sending in one-to-one and group chats; a muted
 * group; and the notification raised for a chat that is not open.
 */
package com.ellanor.uichat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Chat.ChatActivity;
import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 conversations (MsFragment) and J13 chat (ChatActivity), between users 10001 and 10002. */
public class MessagesTest extends AppTest {

    /** User from sends text to user "to" through IM. */
    static void say(String from, String to, String text) {
        // IMCloud.as runs the send as user from, so the message reaches user to as if from outside
        // the app.
        IMCloud.as(from, () -> V2TIMManager.getInstance().sendC2CTextMessage(text, to, null));
    }

    /**
     * Measures and lays out the list at a fixed 480 by 800. Without a layout pass the list binds
     * no rows, and findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(pos);
    }

    /** Long-presses the row and picks the menu entry; returns the entry's label. */
    static String menu(RecyclerView list, int entry) {
        // Only the first row is ever pressed, so every caller works on the conversation at
        // position 0.
        row(list, 0).itemView.performLongClick();
        ListView pop = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        // The label is read before the click, so the returned name is the entry that was actually
        // picked.
        String name = ((PopMenuAction) pop.getAdapter().getItem(entry)).getActionName();
        // The position and the id are both the entry index, and no view is passed.
        pop.performItemClick(null, entry, entry);
        settle(100);
        return name;
    }

    @Test
    public void conversationsOpenPinAndDelete() {
        signIn("10001");
        say("10002", "10001", "hello");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.<ConversationLayout>findViewById(R.id.conversation_layout).getConversationList();
        // Waits until the message from say has shown up as exactly one conversation.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The embel hint stays hidden while the list has rows, and is shown again once the last
        // row is deleted.
        View hint = main.findViewById(R.id.embel);
        assertEquals(View.GONE, hint.getVisibility());

        row(list, 0).itemView.performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("10002", info.getId());
        // Type 1 marks a one-to-one chat, the same value the chat helper passes for 10002.
        assertEquals(1, info.getType());

        // The conversation 10001 holds with 10002, keyed c2c_ plus the peer id, as IMCloud stores
        // it.
        IMCloud.Conv conv = IMCloud.users.get("10001").convs.get("c2c_10002");
        // Entry 0 toggles pinning: the first press shows chat_top and pins, the second shows
        // quit_chat_top and unpins. Entry 1 deletes the conversation.
        assertEquals(main.getString(R.string.chat_top), menu(list, 0));
        assertTrue(conv.pinned);
        assertEquals(main.getString(R.string.quit_chat_top), menu(list, 0));
        assertFalse(conv.pinned);
        assertEquals(main.getString(R.string.chat_delete), menu(list, 1));
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(IMCloud.users.get("10001").convs.containsKey("c2c_10002"));
        assertEquals(View.VISIBLE, hint.getVisibility());
    }

    /** A group of owner 10002 with 10001 as an ordinary member. */
    static String group() {
        // A one-element array carries the id out of the lambda, because a lambda can only capture
        // effectively final locals.
        String[] gid = {null};
        // Runs as 10002, so 10002 is the owner and 10001 is added with ROLE_MEMBER.
        IMCloud.as("10002", () -> gid[0] = IMCloud.createGroup("Public", null, "销售群", IMCloud.ADD_ANY,
                java.util.Collections.singletonMap("10001", IMCloud.ROLE_MEMBER)).id);
        return gid[0];
    }

    /** ChatActivity as MsFragment opens it: type 1 one-to-one, 2 group. */
    static ChatActivity chat(int type, String id) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        // The chat name is simply the id, as no real name is needed in these tests.
        info.setChatName(id);
        ChatActivity chat = start(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("chatInfo", info));
        settle(100);
        return chat;
    }

    static void send(ChatActivity chat, String text) {
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        layout.getInputLayout().getInputText().setText(text);
        layout.getInputLayout().getSendButton().performClick();
        settle(100);
    }

    /** Texts the chat shows, oldest first. */
    static List<String> shown(ChatActivity chat) {
        MessageListAdapter a = chat.<ChatLayout>findViewById(R.id.chat_layout).getmAdapter();
        List<String> texts = new ArrayList<>();
        // Starts at adapter item 1, so item 0 is never read. A null extra shows up as the text
        // "null".
        for (int i = 1; i < a.getItemCount(); i++) texts.add(String.valueOf(a.getItem(i).getExtra()));
        return texts;
    }

    @Test
    public void chatSendsAndShowsTextOneToOneAndInGroups() {
        signIn("10001");
        say("10002", "10001", "hello");
        ChatActivity c2c = chat(1, "10002");
        send(c2c, "hi there");
        // Index 1, because index 0 is the hello that 10002 sent first.
        V2TIMMessage sent = IMCloud.messages.get(1);
        assertEquals("10001", sent.getSender());
        assertEquals("10002", sent.getUserID());
        say("10002", "10001", "how are you");
        settle(100);
        // Both incoming texts and the one sent from the input bar appear in the order they
        // arrived.
        assertEquals(Arrays.asList("hello", "hi there", "how are you"), shown(c2c));

        String gid = group();
        ChatActivity room = chat(2, gid);
        // The selin banner is hidden in a group that is not muted.
        assertEquals(View.GONE, room.findViewById(R.id.selin).getVisibility());
        send(room, "hi all");
        // Index 3, counting hello 0, hi there 1, how are you 2 and hi all 3.
        assertEquals(gid, IMCloud.messages.get(3).getGroupID());
        assertEquals(Arrays.asList("hi all"), shown(room));
    }

    @Test
    public void mutedGroupBlocksOrdinaryMembersButNotAdmins() {
        signIn("10001");
        String gid = group();
        // The final true mutes the group; the test then checks that the banner shows.
        IMCloud.as("10002", () -> IMCloud.setGroupInfo(gid, null, null, null, null, true));
        ChatActivity room = chat(2, gid);
        assertEquals(View.VISIBLE, room.findViewById(R.id.selin).getVisibility());
        send(room, "anyone?");
        // The refused send shows a toast containing 10017, and nothing reaches IMCloud.messages.
        assertTrue(toast().contains("10017"));
        assertTrue(IMCloud.messages.isEmpty());

        IMCloud.as("10002", () -> IMCloud.setRole(gid, "10001", IMCloud.ROLE_ADMIN));
        // The chat is opened again so that the screen reads the new admin role.
        room = chat(2, gid);
        assertEquals(View.GONE, room.findViewById(R.id.selin).getVisibility());
        send(room, "admin here");
        assertEquals(1, IMCloud.messages.size());

        // Removed from the group, 10001 still opens its chat from the list, with no banner.
        IMCloud.as("10002", () -> IMCloud.kick(gid, java.util.Collections.singletonList("10001")));
        room = chat(2, gid);
        assertEquals(View.GONE, room.findViewById(R.id.selin).getVisibility());
    }

    @Test
    public void messageForAChatNotOpenRaisesANotificationTheChatClears() {
        signIn("10001");
        // The chat with 10003 is open, so only the message from 10002 should raise a notification.
        chat(1, "10003");
        say("10002", "10001", "knock knock");
        say("10003", "10001", "in the open chat");
        settle(100);
        // The reid entry holds 10002, the sender whose chat was not open, not 10003.
        assertEquals("10002", app().getStore().getString("reid", ""));
        ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, nm.size());
        // The notification is posted with id 1.
        assertTrue(nm.getNotification(1) != null);

        chat(1, "10002");
        // Opening the chat with 10002 clears its notification.
        assertEquals(0, nm.size());
    }
}
