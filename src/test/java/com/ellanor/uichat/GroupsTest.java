/*
 * Robolectric tests of group chats: creating one from picked friends, listing the user's own
 * groups, changing a group avatar through an upload to the test server, and turning the group QR
 * code back into the id with the scanner. Groups are made either through the screens or directly
 * with IMCloud.createGroup acting as a chosen user. The results are checked in IMCloud.groups and
 * in server.store(). Views are found by their text, using the find and rowOf helpers from
 * FriendsTest.
 */
package com.ellanor.uichat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellanor.uichat.Activity.CrActivity;
import com.ellanor.uichat.Activity.GmActivity;
import com.ellanor.uichat.Activity.QrActivity;
import com.ellanor.uichat.Chat.ChatActivity;
import com.ellanor.uichat.Chat.StartGroupChatActivity;
import com.tencent.imsdk.IMCloud;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GdActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.ellanor.uichat.FriendsTest.find;
import static com.ellanor.uichat.FriendsTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22-J25: create a group chat, manage my group chats, the group QR code and the scanner. */
public class GroupsTest extends AppTest {

    IMCloud.User me;

    /** 10001 signed in, friends with Bob (10002) and Cat (10003). */
    @Before
    public void friends() {
        signIn("10001");
        me = IMCloud.users.get("10001");
        for (String[] u : new String[][]{{"10002", "Bob"}, {"10003", "Cat"}}) {
            me.friends.put(u[0], "");
            // ensureUser returns the friend's record, and 10001 is added to it, so the friendship
            // holds on both sides.
            IMCloud.ensureUser(u[0], u[1]).friends.put("10001", "");
        }
    }

    @Test
    public void groupChatIsCreatedWithPickedFriendsButNotUnderACourseName() {
        // The number of groups before the test; the new group is then read at that index of
        // IMCloud.groups.values().
        int seeded = IMCloud.groups.size();
        GmActivity gm = start(GmActivity.class);
        click(gm.getWindow().getDecorView(), R.id.add);
        CrActivity cr = start(CrActivity.class, next(gm));
        // A name containing course_ must be refused: nothing starts and a dialog says group names
        // may not contain it.
        type(cr, R.id.gedt, "course_读书");
        click(cr.getWindow().getDecorView(), R.id.sgtxt);
        assertNull(next(cr));
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "群聊名称不能包含关键词course_") != null);

        type(cr, R.id.gedt, "读书会");
        click(cr.getWindow().getDecorView(), R.id.sgtxt);
        Intent i = next(cr);
        // StartGroupChatActivity must be started with type 1.
        assertEquals(1, i.getIntExtra("type", 0));
        StartGroupChatActivity sg = start(StartGroupChatActivity.class, i);
        View root = sg.getWindow().getDecorView();
        // The test waits for Cat's row only, then clicks Bob's too, expecting both rows to load
        // together.
        waitFor(() -> find(root, "Cat") != null);
        rowOf(find(root, "Bob")).performClick();
        rowOf(find(root, "Cat")).performClick();
        click(root, R.id.sgbtn);
        waitFor(() -> IMCloud.groups.size() > seeded);
        IMCloud.Group g = new ArrayList<>(IMCloud.groups.values()).get(seeded);
        assertEquals("读书会", g.name);
        assertEquals("读书会", server.store().groups.get(g.id).name);
        assertEquals("Public", g.type);
        // Three members: the owner 10001, plus Bob and Cat.
        assertEquals(3, g.members.size());
        assertEquals(IMCloud.ROLE_OWNER, g.members.get("10001").role);
        Intent chat = next(sg);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(g.id, ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
    }

    /**
     * Creates a Public group inside IMCloud.as, so the call runs as owner, and every id in members
     * gets ROLE_MEMBER. The one-slot array carries the result out of the lambda, which cannot
     * assign a local variable.
     */
    private static IMCloud.Group group(String owner, String name, String... members) {
        Map<String, Integer> m = new HashMap<>();
        for (String id : members) m.put(id, IMCloud.ROLE_MEMBER);
        IMCloud.Group[] g = new IMCloud.Group[1];
        IMCloud.as(owner, () -> g[0] = IMCloud.createGroup("Public", null, name, null, m));
        return g[0];
    }

    /**
     * Returns the HTTP status of a GET on url; an I/O failure fails the test as an AssertionError
     * instead of a checked exception.
     */
    static int status(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myGroupChatsLeaveOutCoursesAndTheAvatarIsUploaded() {
        IMCloud.Group mine = group("10001", "读书会", "10002");
        // A course_ group with no other members, which must stay off the list.
        group("10001", "course_数学");
        GmActivity gm = start(GmActivity.class);
        ListView list = gm.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount()); // the seed's sales group, and not its live courses
        // Row 1 is the group made here, after the seeded sales group in row 0.
        View row = list.getChildAt(1);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.cgbtn).performClick();
        Intent i = next(gm);
        assertEquals(mine.id, i.getStringExtra("group_id"));

        GroupInfoActivity info = start(GroupInfoActivity.class, i);
        View root = info.getWindow().getDecorView();
        waitFor(() -> find(root, "读书会") != null);
        // A picture that is gone before its upload is not set, and the user is told.
        picture("lost.png");
        ((View) find(root, "修改群头像").getParent()).performClick();
        // After the failure, mine.face must still be empty and a failure toast must show.
        PublishTest.gone(pick(info, "lost.png"));
        waitFor(() -> "修改群头像失败".equals(toast()));
        assertTrue(mine.face.isEmpty());

        picture("face.png");
        ((View) find(root, "修改群头像").getParent()).performClick();
        pick(info, "face.png");
        waitFor(() -> !mine.face.isEmpty());
        assertEquals("修改群头像成功", toast());
        // The avatar URL must lie under the server's avatar upload path for 10001, and status 200
        // shows the file is really served there.
        assertTrue(mine.face, mine.face.startsWith(server.url() + "/files/uichat-media/upload/avatar/10001/"));
        assertEquals(200, status(mine.face));
    }

    @Test
    public void anOrdinaryMemberMayNotChangeTheGroupAvatar() {
        // Bob owns this group and 10001 is only an ordinary member.
        IMCloud.Group g = group("10002", "Bob的群", "10001");
        GroupInfoActivity info = start(GroupInfoActivity.class,
                new Intent(app(), GroupInfoActivity.class).putExtra("group_id", g.id));
        View root = info.getWindow().getDecorView();
        waitFor(() -> find(root, "Bob的群") != null);
        picture("face.png");
        ((View) find(root, "修改群头像").getParent()).performClick();
        pick(info, "face.png");
        waitFor(() -> toast() != null && toast().startsWith("修改群头像失败"));
        // The failure toast must carry error code 10007 from the service, and the face stays
        // empty.
        assertTrue(toast(), toast().contains("code = 10007"));
        assertEquals("", g.face);
    }

    @Test
    public void groupQrCodeIsCopiedAndScansBackToTheId() {
        GdActivity gd = start(GdActivity.class, new Intent(app(), GdActivity.class)
                .putExtra("gid", "@TGS#7").putExtra("isclass", false));
        assertEquals("群ID二维码", ((TextView) gd.findViewById(R.id.tltxtt)).getText().toString());
        TextView id = gd.findViewById(R.id.gidtxt);
        assertEquals("@TGS#7", id.getText().toString());
        // A long click copies the id to the clipboard and shows a toast.
        id.performLongClick();
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("@TGS#7", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("群ID已复制", toast());
        // The rendered QR bitmap is kept so it can be fed to the scanner.
        Bitmap qr = ((BitmapDrawable) ((ImageView) gd.findViewById(R.id.mg)).getDrawable()).getBitmap();

        // The camera permission is granted before QrActivity starts.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        QrActivity scan = start(QrActivity.class);
        ((ZBarView) scan.findViewById(R.id.zxingview)).onPreviewFrame(qr);
        // Feeding the bitmap as a preview frame must finish the scanner with RESULT_OK and the id
        // under barCode.
        waitFor(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("@TGS#7", shadowOf(scan).getResultIntent().getStringExtra("barCode"));
    }
}
