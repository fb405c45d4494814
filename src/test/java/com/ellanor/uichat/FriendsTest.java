/*
 * Robolectric tests drive the friend screens and check both the views and the IMCloud user records
 * the screens write back. The @Before method gives every test the same start: 10001 signed in,
 * mutual friendships with 10002 and 10003, and two friend groups, only one of them holding Bob.
 * Each step clicks a view, reads the intent that was started, and launches it by hand, because
 * Robolectric records a started activity instead of creating it. The find and rowOf helpers are
 * package-level so GroupsTest can reuse them.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.CgActivity;
import com.ellanor.uichat.Activity.FdActivity;
import com.ellanor.uichat.Chat.BlackListActivity;
import com.ellanor.uichat.Chat.FriendProfileActivity;
import com.ellanor.uichat.Chat.GfActivity;
import com.ellanor.uichat.Chat.MgActivity;
import com.ellanor.uichat.Chat.SgActivity;
import com.ellanor.uichat.Chat.ChatActivity;
import com.ellanor.uichat.Chat.FdPActivity;
import com.ellanor.uichat.Chat.SigActivity;
import com.tencent.imsdk.IMCloud;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.TcActivity;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J21: friend detail, the blacklist, friend groups and the group send. */
public class FriendsTest extends AppTest {

    IMCloud.User me, bob;

    /** 10001 signed in, friends both ways with Bob (10002) and Cat (10003); friend groups "同事" and "家人". */
    @Before
    public void friends() {
        signIn("10001");
        me = IMCloud.users.get("10001");
        bob = IMCloud.ensureUser("10002", "Bob");
        bob.sign = "每天进步";
        IMCloud.User cat = IMCloud.ensureUser("10003", "Cat");
        // Friendship is written on both sides with an empty remark, since the delete and block
        // tests check each side separately.
        for (IMCloud.User u : new IMCloud.User[]{bob, cat}) {
            me.friends.put(u.id, "");
            u.friends.put(me.id, "");
        }
        // Only 同事 holds 10002 and 家人 starts empty, so moving Bob can be checked as leaving one set
        // and joining the other.
        me.friendGroups.put("同事", new LinkedHashSet<>());
        me.friendGroups.get("同事").add("10002");
        me.friendGroups.put("家人", new LinkedHashSet<>());
    }

    /**
     * Opens the detail screen with a ContactItemBean under the content extra, and waits until the
     * uname view has text, so callers can assert on loaded profile fields.
     */
    private static FdPActivity detail(String id) {
        Intent i = new Intent(app(), FdPActivity.class).putExtra("content", new ContactItemBean(id));
        FdPActivity a = start(FdPActivity.class, i);
        waitFor(() -> text(a, R.id.uname).length() > 0);
        return a;
    }

    @Test
    public void friendDetailShowsProfileAndActsOnTheFriend() {
        // Bob sends a message as 10002 before the screen opens; the pin check below then looks up
        // the c2c_10002 conversation in 10001's records.
        IMCloud.as("10002", () -> V2TIMManager.getInstance().sendC2CTextMessage("你好", "10001", null));
        FdPActivity a = detail("10002");
        View root = a.getWindow().getDecorView();
        assertEquals("Bob", text(a, R.id.uname));
        assertEquals("每天进步", text(a, R.id.sgname));
        assertEquals("同事", text(a, R.id.mcltxt));
        waitFor(() -> a.findViewById(R.id.camg).getBackground() != null);
        // The background is compared by resource id through its Robolectric shadow, since the
        // drawable itself carries no id.
        assertEquals(R.mipmap.sone, shadowOf(a.findViewById(R.id.camg).getBackground()).getCreatedFromResId());

        // The cmlin click must start CgActivity with type "0".
        click(root, R.id.cmlin);
        Intent cg = next(a);
        assertEquals(CgActivity.class.getName(), cg.getComponent().getClassName());
        assertEquals("0", cg.getStringExtra("type"));
        // receiveResult delivers an nname extra with request code 1, as if the remark screen had
        // returned; the new name must show in cname and be stored as Bob's remark in me.friends.
        shadowOf(a).receiveResult(cg, 1, new Intent().putExtra("nname", "小鲍"));
        waitFor(() -> text(a, R.id.cname).equals("小鲍"));
        assertEquals("小鲍", me.friends.get("10002"));

        click(root, R.id.fclin);
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Item 1 of the dialog list is 家人 in the seeded order; the asserts require a move, so Bob
        // must leave 同事 as well as join 家人.
        shadowOf(groups).performItemClick(1);
        waitFor(() -> text(a, R.id.mcltxt).equals("家人"));
        assertTrue(me.friendGroups.get("家人").contains("10002"));
        assertFalse(me.friendGroups.get("同事").contains("10002"));

        click(root, R.id.toptub);
        // Pinning is read from 10001's c2c_10002 conversation record, which must exist and be
        // pinned.
        waitFor(() -> me.convs.containsKey("c2c_10002") && me.convs.get("c2c_10002").pinned);
        click(root, R.id.istub);
        // Do-not-disturb is read back from the dstr JSON string in the app store, not from
        // IMCloud.
        assertTrue(app().getStore().getString("dstr", "").contains("\"isdt\":true"));
        // A message from Bob now raises no notification; one from Cat still does.
        MessagesTest.say("10003", "10001", "hi");
        // Cat's message goes first and Bob's second, so reid still naming 10003 shows Bob's later
        // message left it alone.
        MessagesTest.say("10002", "10001", "muted");
        // No condition marks that the muted message was handled, so the test pauses before reading
        // reid.
        settle(100);
        assertEquals("10003", app().getStore().getString("reid", ""));

        click(root, R.id.sglin);
        Intent sig = next(a);
        // The captured intent is started by hand; the signature screen must show Bob's sign.
        SigActivity s = start(SigActivity.class, sig);
        assertEquals("每天进步", text(s, R.id.sgtxt));

        // The cmplin row must start TcActivity with Bob's id under Ctid.
        click(root, R.id.cmplin);
        Intent tc = next(a);
        assertEquals(TcActivity.class.getName(), tc.getComponent().getClassName());
        assertEquals("10002", tc.getStringExtra("Ctid"));

        click(root, R.id.msbtn);
        // The chat intent is read from the application's shadow instead of through next(a); it
        // must carry a ChatInfo whose id is 10002.
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());

        // Pin and do-not-disturb come back on a new visit.
        FdPActivity again = detail("10002");
        // again is a second detail screen; both toggles must open switched on, so pin and mute are
        // restored from stored state and not carried over from a's views.
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.toptub)).isToggleOn());
        assertTrue(((ToggleButton) again.findViewById(R.id.istub)).isToggleOn());

        // root still belongs to the first screen a; confirming the delete dialog must finish a and
        // remove the friendship on both sides.
        click(root, R.id.debtn);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.osure).performClick();
        waitFor(a::isFinishing);
        assertFalse(me.friends.containsKey("10002"));
        assertFalse(bob.friends.containsKey("10001"));
    }

    @Test
    public void friendProfileShowsTheFriendAndOpensTheChat() {
        // The profile screen is checked by visible text rather than by ids: name, sign, and the
        // 发送消息 button, which must open ChatActivity for 10002.
        FriendProfileActivity a = start(FriendProfileActivity.class,
                new Intent(app(), FriendProfileActivity.class).putExtra("content", new ContactItemBean("10002")));
        View root = a.getWindow().getDecorView();
        waitFor(() -> find(root, "Bob") != null);
        assertTrue(find(root, "每天进步") != null);
        find(root, "发送消息").performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    @Test
    public void aBlockTheServiceRefusesLeavesTheSwitchOff() {
        FdPActivity a = detail("10002");
        // Logging out first makes the block request fail; a toast is the only sign, and both the
        // toggle and me.black must stay unchanged.
        IMCloud.logout();
        click(a.getWindow().getDecorView(), R.id.btog);
        waitFor(() -> toast() != null);
        assertFalse(((ToggleButton) a.findViewById(R.id.btog)).isToggleOn());
        assertFalse(me.black.contains("10002"));
    }

    @Test
    public void blockingEndsTheFriendshipAndTheBlacklistUnblocks() {
        FdPActivity a = detail("10002");
        // Blocking must also drop the friendship on both sides.
        click(a.getWindow().getDecorView(), R.id.btog);
        waitFor(() -> me.black.contains("10002"));
        assertFalse(me.friends.containsKey("10002"));
        assertFalse(bob.friends.containsKey("10001"));

        BlackListActivity list = start(BlackListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor(() -> find(root, "Bob") != null);
        // ndtlin is the empty placeholder, so it stays GONE while Bob is listed.
        assertEquals(View.GONE, list.findViewById(R.id.ndtlin).getVisibility());
        // rowOf climbs to the RecyclerView row so that the row's click handler runs rather than
        // the name text's.
        rowOf(find(root, "Bob")).performClick();
        Intent i = next(list);
        FdPActivity blocked = start(FdPActivity.class, i);
        ToggleButton btog = blocked.findViewById(R.id.btog);
        // The screen opened from the blacklist must show btog on before the second click unblocks
        // Bob.
        waitFor(btog::isToggleOn);
        click(blocked.getWindow().getDecorView(), R.id.btog);
        waitFor(() -> !me.black.contains("10002"));

        // A new list is started after the unblock; it must show the placeholder with 暂无数据.
        BlackListActivity empty = start(BlackListActivity.class);
        waitFor(() -> empty.findViewById(R.id.ndtlin).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(empty, R.id.ndtxt));
    }

    /** The row menu of the friend group at pos, opened as its "more" button does. */
    private static View menu(FdActivity fd, int pos) {
        // getChildAt counts only the rows on screen, so pos matches the adapter position only
        // while the list is not scrolled.
        ListView l = fd.findViewById(R.id.lstview);
        l.getChildAt(pos).findViewById(R.id.elmg).performClick();
        // The menu is the application's latest popup, so callers must use it before any other
        // popup opens.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void friendGroupsAreCreatedRenamedAndDeleted() {
        FdActivity fd = start(FdActivity.class);
        ListView l = fd.findViewById(R.id.lstview);
        // Two rows come from the seeded groups.
        waitFor(() -> l.getAdapter().getCount() == 2);

        click(fd.getWindow().getDecorView(), R.id.add);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.namet)).setText("朋友");
        d.findViewById(R.id.osure).performClick();
        // A third row appears for 朋友, and the group also exists in me.friendGroups.
        waitFor(() -> l.getAdapter().getCount() == 3);
        assertTrue(me.friendGroups.containsKey("朋友"));

        // The test expects the new group in row 2, after the two seeded ones; the rename dialog
        // must open filled with its current name.
        menu(fd, 2).findViewById(R.id.cgtxt).performClick();
        d = ShadowDialog.getLatestDialog();
        TextView name = d.findViewById(R.id.namet);
        assertEquals("朋友", name.getText().toString());
        name.setText("老友");
        d.findViewById(R.id.osure).performClick();
        // A rename replaces the key: the new name is present and the old one is gone.
        waitFor(() -> me.friendGroups.containsKey("老友"));
        assertFalse(me.friendGroups.containsKey("朋友"));

        // Deleting needs a second confirmation in a dialog before the row count drops back to 2.
        menu(fd, 2).findViewById(R.id.dtxt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.osure).performClick();
        waitFor(() -> l.getAdapter().getCount() == 2);
        assertFalse(me.friendGroups.containsKey("老友"));
    }

    @Test
    public void friendGroupMembersAreAddedAndSentToTogether() {
        FdActivity fd = start(FdActivity.class);
        ListView l = fd.findViewById(R.id.lstview);
        waitFor(() -> l.getAdapter().getCount() == 2);
        // Row 0 is 同事, which holds only Bob at this point.
        menu(fd, 0).findViewById(R.id.mgtxt).performClick();
        MgActivity mg = start(MgActivity.class, next(fd));
        GridView grid = mg.findViewById(R.id.mgrid);
        // With one member the grid shows 2 cells: Bob in cell 0, and cell 1, clicked next, starts
        // GfActivity to add members.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Bob", ((TextView) grid.getChildAt(0).findViewById(R.id.nktxt)).getText());
        grid.getChildAt(1).performClick();
        GfActivity gf = start(GfActivity.class, next(mg));
        View root = gf.getWindow().getDecorView();
        waitFor(() -> find(root, "Cat") != null);
        rowOf(find(root, "Cat")).performClick();
        click(root, R.id.sure);
        waitFor(gf::isFinishing);
        // Ticking Cat and confirming must finish the picker and add 10003 to 同事.
        assertTrue(me.friendGroups.get("同事").contains("10003"));

        fd = start(FdActivity.class);
        ListView l2 = fd.findViewById(R.id.lstview);
        waitFor(() -> l2.getAdapter().getCount() == 2);
        menu(fd, 0).findViewById(R.id.stxt).performClick();
        SgActivity sg = start(SgActivity.class, next(fd));
        // The title counts the group's members, Bob and Cat after the add, which gives (2).
        assertEquals("【组群发】同事(2)", text(sg, R.id.tltxtt));
        ChatLayout chat = sg.findViewById(R.id.ct_layout);
        waitFor(() -> chat.getChatInfo() != null);
        chat.getInputLayout().getInputText().setText("周会改到三点");
        chat.getInputLayout().getSendButton().performClick();
        // One group send stores one message per recipient, so two members give two messages, and
        // each recipient's c2c_10001 conversation must end with the text.
        waitFor(() -> IMCloud.messages.size() == 2);
        for (IMCloud.User u : new IMCloud.User[]{bob, IMCloud.users.get("10003")}) {
            assertEquals("周会改到三点", u.convs.get("c2c_10001").last.getTextElem().getText());
        }
    }

    @Test
    public void groupSendToAGroupOfGoneAccountsOpensEmpty() {
        SgActivity sg = start(SgActivity.class, new Intent(app(), SgActivity.class)
                .putExtra("fname", "旧同事").putStringArrayListExtra("friends", new ArrayList<>(Arrays.asList("10099"))));
        // 10099 is never created, so no member can be resolved; nothing marks that loading is
        // done, so the test pauses before checking that no ChatInfo was set.
        settle(200);
        assertNull(sg.<ChatLayout>findViewById(R.id.ct_layout).getChatInfo());
    }

    @Test
    public void groupSendGoesToTheTickedMembersAndKeepsOne() {
        // Both friends are passed straight in the intent, bypassing the group list.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("10002", "10003"));
        SgActivity sg = start(SgActivity.class, new Intent(app(), SgActivity.class)
                .putExtra("fname", "同事").putStringArrayListExtra("friends", ids));
        ChatLayout chat = sg.findViewById(R.id.ct_layout);
        waitFor(() -> chat.getChatInfo() != null);
        click(sg.getWindow().getDecorView(), R.id.lkmg);
        GridView members = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.grid);
        // Unticking cell 0, Bob, leaves Cat alone, so the chat's ChatInfo switches to 10003.
        shadowOf(members).performItemClick(0);
        assertEquals("10003", chat.getChatInfo().getId());
        // Unticking the last member is refused with a dialog saying the number of receivers cannot
        // be 0, so Cat stays ticked.
        shadowOf(members).performItemClick(1);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接收消息人数不能为0!") != null);

        chat.getInputLayout().getInputText().setText("只发给Cat");
        chat.getInputLayout().getSendButton().performClick();
        waitFor(() -> IMCloud.messages.size() == 1);
        // The pause and the second size check make sure no late message to Bob shows up after the
        // first one.
        settle(200);
        assertEquals(1, IMCloud.messages.size());
        assertTrue(IMCloud.users.get("10003").convs.containsKey("c2c_10001"));
        assertFalse(bob.convs.containsKey("c2c_10001"));
    }

    /** The view showing exactly this text, or null. */
    static View find(View v, String text) {
        // Searches depth-first in child order and returns the first match, so repeated text finds
        // only the earliest view; only exact equality of the whole text counts.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row holding v. */
    static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // v is now the direct child of the RecyclerView; the climb needs v to sit inside one,
        // since a view outside any RecyclerView ends at a parent that is not a View.
        return v;
    }
}
