/*
 * Drives the contacts screens end to end. Tests seed users, friendships, requests and groups
 * straight into IMCloud's static maps and sign in through AppTest.signIn. They then start
 * Activities, tap their views, and check both what the screen shows and what IMCloud or the stub
 * server holds afterwards. Helpers follow the path a user takes: findGroup opens the group tab of
 * the search screen, and join and addFriend start the screen a search row opens, type the message
 * and send it. Seeds made here do not carry into the next test, because AppTest.resetStubs resets
 * IMCloud and the server after each one.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.AfActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Chat.AdActivity;
import com.ellanor.uichat.Chat.AgActivity;
import com.ellanor.uichat.Chat.BlackListActivity;
import com.ellanor.uichat.Chat.ChatActivity;
import com.ellanor.uichat.Chat.FdPActivity;
import com.ellanor.uichat.Chat.GroupListActivity;
import com.ellanor.uichat.Chat.NewFriendActivity;
import com.ellanor.uichat.Fragment.ConFragment;
import com.tencent.imsdk.IMCloud;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import static com.ellanor.uichat.FriendsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14-J18: contacts, finding users and groups, friend requests, joined groups. */
public class ContactsTest extends AppTest {

    /** a and b are friends both ways; a calls b by remark (may be empty). */
    static void friends(String a, String b, String remark) {
        // The remark goes only on a's entry for b, and b's entry for a gets an empty remark.
        // friends is keyed by id, so calling this again for the same pair only overwrites the
        // remark.
        IMCloud.ensureUser(a, null).friends.put(b, remark);
        IMCloud.ensureUser(b, null).friends.put(a, "");
    }

    /** The names the contact list shows. */
    static List<String> names(ConFragment tab) {
        List<String> r = new ArrayList<>();
        // mData puts the three fixed rows first, so the first friend is at index 3. The first
        // test's expected list shows which name getTarget gives: the remark when set, else the
        // nickname, else the id.
        for (ContactItemBean b : tab.mData) r.add(b.getTarget());
        return r;
    }

    @Test
    public void contactsListFixedRowsAndFriendsAndSearchLocally() {
        signIn("10001");
        IMCloud.ensureUser("10002", "李同学");
        IMCloud.ensureUser("10003", "");
        IMCloud.ensureUser("10004", "Zhang");
        friends("10001", "10002", "");
        friends("10001", "10003", "");
        friends("10001", "10004", "老张");
        MainActivity main = start(MainActivity.class);
        click(main.getWindow().getDecorView(), R.id.tbcon);
        RecyclerView list = main.findViewById(R.id.recView);
        ConFragment tab = (ConFragment) main.getSupportFragmentManager().getFragments().get(1);
        // The tab fills in after IM answers: 6 items are the 3 fixed rows plus the 3 seeded
        // friends.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(Arrays.asList(main.getString(R.string.new_friend), main.getString(R.string.group),
                main.getString(R.string.blacklist), "李同学", "10003", "老张"), names(tab));

        Class<?>[] screens = {NewFriendActivity.class, GroupListActivity.class, BlackListActivity.class, FdPActivity.class};
        // Rows 0 to 3 are the three fixed rows and the first friend, and screens is ordered to
        // match, so the index i pairs each row with the screen it must start.
        for (int i = 0; i < screens.length; i++) {
            MessagesTest.row(list, i).itemView.performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        EditText box = main.findViewById(R.id.ettxt);
        // Each pair is a query and the only friend expected to remain. The query "1000" is a
        // prefix of all three ids, yet only 10003 remains (4 = 3 fixed rows + 1). That is because
        // 10003 is the only friend shown by its id, so the search matches shown names.
        String[][] searches = {{"老张", "老张"}, {"李", "李同学"}, {"1000", "10003"}};
        for (String[] s : searches) {
            box.setText(s[0]);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertEquals(s[1], names(tab).get(3));
            assertEquals(4, list.getAdapter().getItemCount());
            // Emptying the box brings the full list back asynchronously, so the loop waits for 6
            // items before the next search.
            box.setText("");
            waitFor(() -> list.getAdapter().getItemCount() == 6);
        }
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Row pos of a ListView, as its adapter builds it. */
    static View item(ListView list, int pos) {
        // Passing no convertView makes the adapter build a fresh row, so this works without the
        // ListView laying out its children.
        return list.getAdapter().getView(pos, null, list);
    }

    /** AdActivity as the found user's "add" button opens it; sends the request (toggle off: both ways). */
    static AdActivity addFriend(String uid, String wording) {
        // settle lets the target's profile load before typing; otherwise the send could go out
        // before the screen knows the user.
        AdActivity ad = start(AdActivity.class, new Intent(app(), AdActivity.class).putExtra("uid", uid));
        settle(100);
        type(ad, R.id.chet, wording);
        click(decor(ad), R.id.addtxt);
        // The second settle gives the add call time to answer, so its toast is set when the caller
        // reads it.
        settle(100);
        return ad;
    }

    @Test
    public void findUserAndSendFriendRequestIntoAFriendGroup() {
        // 10002 has never signed in here: IM knows it, with its name, from the backend's account import.
        signIn("10001");
        // One empty friend group gives the group picker dialog exactly one entry, at index 0.
        IMCloud.users.get("10001").friendGroups.put("同事", new LinkedHashSet<>());
        AfActivity af = start(AfActivity.class);
        type(af, R.id.fpet, "10002");
        click(decor(af), R.id.clbtn);
        ListView found = af.findViewById(R.id.list);
        waitFor(() -> found.getAdapter().getCount() == 1);
        View row = item(found, 0);
        assertEquals("李同学", text(row, R.id.fname));
        row.findViewById(R.id.adbtn).performClick();
        Intent add = next(af);
        assertEquals(AdActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("10002", add.getStringExtra("uid"));

        AdActivity ad = start(AdActivity.class, add);
        settle(100);
        assertEquals("李同学", text(decor(ad), R.id.nametxt));
        click(decor(ad), R.id.zlin);
        // The picker is the latest dialog. Tapping item 0 chooses the seeded group, which the
        // stored request must then carry.
        ListView groups = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        groups.performItemClick(null, 0, 0);
        type(ad, R.id.chet, "我是王老师");
        click(decor(ad), R.id.addtxt);
        settle(100);
        assertEquals("等待好友审核同意", toast());
        // Requests are stored on the receiver and keyed by the sender's id.
        IMCloud.Request q = IMCloud.users.get("10002").requests.get("10001");
        assertEquals("同事", q.group);
        assertEquals("我是王老师", q.wording);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void friendAddResultCodesMapToTheirMessages() {
        signIn("10001");
        // There is one target per result: one that allows anyone, one that denies anyone, one in
        // the sender's blacklist, one that blacklisted the sender, and one already a friend. Each
        // must produce its own toast.
        IMCloud.ensureUser("10002", null).allow = IMCloud.ALLOW_ANY;
        IMCloud.ensureUser("10003", null).allow = IMCloud.DENY_ANY;
        IMCloud.users.get("10001").black.add(IMCloud.ensureUser("10004", null).id);
        IMCloud.ensureUser("10005", null).black.add("10001");
        friends("10001", "10006", "");
        String[][] cases = {{"10002", "成功"}, {"10003", "对方已禁止加好友"}, {"10004", "被加好友在自己的黑名单中"},
                {"10005", "您已被被对方设置为黑名单"}, {"10006", "对方已是您的好友"}};
        for (String[] c : cases) {
            addFriend(c[0], "hi");
            assertEquals(c[0], c[1], toast());
        }
        // Only the allow-anyone target becomes a friend without review, so its friend map gains
        // the sender.
        assertTrue(IMCloud.users.get("10002").friends.containsKey("10001"));
    }

    @Test
    public void newFriendsAcceptOrRefuseRequests() {
        signIn("10001");
        for (String from : new String[]{"10002", "10003"}) {
            // IMCloud.as runs the call as the given user, so both requests reach 10001 before the
            // screen opens.
            IMCloud.as(from, () -> IMCloud.addFriend("10001", "hi from " + from, "", "", 2, "android"));
        }
        MainActivity main = start(MainActivity.class);
        click(decor(main), R.id.tbmn);
        click(decor(main), R.id.frlin);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(NewFriendActivity.class.getName(), open.getComponent().getClassName());
        NewFriendActivity nf = start(NewFriendActivity.class, open);
        ListView list = nf.findViewById(R.id.nflist);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = item(list, 0);
        assertEquals("李同学", text(first, R.id.fname));
        assertEquals("hi from 10002", text(first, R.id.wdtxt));
        // Accepting removes the row. Refusing the remaining one then empties the list, and
        // afterwards no request is left pending on 10001.
        first.findViewById(R.id.agbtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        item(list, 0).findViewById(R.id.rfbtn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        IMCloud.User me = IMCloud.users.get("10001");
        assertTrue(me.friends.containsKey("10002") && IMCloud.users.get("10002").friends.containsKey("10001"));
        assertFalse(me.friends.containsKey("10003"));
        assertTrue(me.requests.isEmpty());
    }

    /** The group search (AfActivity's group tab) for key. */
    static AfActivity findGroup(String key) {
        // The isGroup extra opens the search screen on its group tab.
        AfActivity af = start(AfActivity.class, new Intent(app(), AfActivity.class).putExtra("isGroup", true));
        type(af, R.id.fget, key);
        click(decor(af), R.id.gsbtn);
        return af;
    }

    /** AgActivity as the one found group's "join" button opens it; sends the request. */
    static AgActivity join(AfActivity af, String gid, String name, String reason) {
        ListView found = af.findViewById(R.id.list);
        // join expects the search to find exactly one group; a second match would make the wait
        // time out.
        waitFor(() -> found.getAdapter().getCount() == 1);
        View row = item(found, 0);
        assertEquals(name, text(row, R.id.fname));
        row.findViewById(R.id.adbtn).performClick();
        Intent join = next(af);
        assertEquals(gid, join.getStringExtra("gid"));
        AgActivity ag = start(AgActivity.class, join);
        settle(100);
        assertEquals(name, text(decor(ag), R.id.gmtxt));
        type(ag, R.id.gchet, reason);
        click(decor(ag), R.id.gadtxt);
        settle(100);
        return ag;
    }

    @Test
    public void findGroupAndAskToJoin() {
        signIn("10002");
        // The key is only part of the group's name, so the search matches by substring.
        AgActivity ag = join(findGroup("交流"), "@TGS#1G2001", "销售交流群", "想学习");
        assertEquals("加群请求已发送", toast());
        assertTrue(IMCloud.groups.get("@TGS#1G2001").members.containsKey("10002")); // seed groups let anyone in
        assertTrue(ag.isFinishing());

        // A group made in IM is told to the server: the search finds it by id and by part of its name.
        String[] gid = {null};
        // The group is created as 10001, so 10001 owns it; its id drives the later searches.
        IMCloud.as("10001", () -> gid[0] = IMCloud.createGroup("Public", null, "读书会", null, Collections.emptyMap()).id);
        // The group is found first by its exact id and then by part of its name. Unlike the seed
        // group, this one keeps the second request's reason pending in joinRequests.
        join(findGroup(gid[0]), gid[0], "读书会", "");
        join(findGroup("读书"), gid[0], "读书会", "一起读");
        assertEquals("一起读", IMCloud.groups.get(gid[0]).joinRequests.get("10002"));

        // Its owner renames 新人答疑群 on its page: found by the new name alone, and still kept from relays.
        GroupInfoActivity info = start(GroupInfoActivity.class,
                new Intent(app(), GroupInfoActivity.class).putExtra("group_id", "@TGS#1G2002"));
        waitFor(() -> find(decor(info), "新人答疑群") != null);
        ((View) find(decor(info), "群名称").getParent()).performClick();
        SelectionActivity sel = start(SelectionActivity.class, next(info));
        sel.getInput().setText("新人问答群");
        ((View) find(decor(sel), "确定").getParent()).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        // The signed-in token lets the raw calls below ask the server directly.
        String token = app().getSp().getString("token", "");
        // The search answers with the matching group id as content. A part of the old name no
        // longer matches, which shows the rename reached the server.
        assertEquals("@TGS#1G2002", call("POST", "/api/search/groups", token, "{\"key\":\"问答\"}").optString("content"));
        assertEquals("", call("POST", "/api/search/groups", token, "{\"key\":\"答疑\"}").optString("content"));
        assertTrue(call("POST", "/api/courses/relay-check", token, "{\"groupId\":\"@TGS#1G2002\"}").optBoolean("content"));
    }

    @Test
    public void joiningAScannedGroupTwiceSaysAlreadyAMember() {
        signIn("10002");
        // The scanned Intent carries gid, so the screen searches that group directly.
        Intent scanned = new Intent(app(), AfActivity.class).putExtra("gid", "@TGS#1G2001").putExtra("isGroup", true);
        join(start(AfActivity.class, scanned), "@TGS#1G2001", "销售交流群", "");
        assertTrue(IMCloud.groups.get("@TGS#1G2001").members.containsKey("10002"));
        // The second join is refused with a toast, and the screen stays open.
        AgActivity again = join(start(AfActivity.class, scanned), "@TGS#1G2001", "销售交流群", "");
        assertEquals("您已是该群组成员", toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void myGroupsOpenAGroupChatOrTheGroupSearch() {
        signIn("10001");
        String gid = MessagesTest.group();
        GroupListActivity groups = start(GroupListActivity.class);
        ContactListView lv = groups.findViewById(R.id.group_list);
        // After the seed's sales group and 10001's two live courses.
        waitFor(() -> lv.getAdapter().getItemCount() == 4);
        // ContactListView holds its RecyclerView as child 0, and row 3 is the group made above.
        MessagesTest.row((RecyclerView) lv.getChildAt(0), 3).itemView.performClick();
        Intent chat = next(groups);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo info = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals(gid, info.getId());
        assertEquals(2, info.getType());
        assertEquals("销售群", info.getChatName());
        // The title bar's right button opens the search in group mode.
        click(decor(groups), R.id.rtxt);
        Intent search = next(groups);
        assertEquals(AfActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isGroup", false));
    }
}
