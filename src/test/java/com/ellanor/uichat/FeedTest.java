/*
 * Robolectric tests of the community tab (`SFragment` inside `MainActivity`) against the test
 * server's store and the local feed cache `SfManager`. `open()` signs in 10001, empties the cache
 * and starts the main screen. `feed()` then opens the tab and finds its `SFragment`, whose child
 * fragments each hold a list for one category page. `list`, `row` and `cached` read a page's
 * `RecyclerView`, a bound row and a cached post. The tests compare server counters, cache entries
 * and row text after each action, so `feed()` must run before `list` or `row` is used.
 */
package com.ellanor.uichat;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.DataBase.SfManager;
import com.ellanor.uichat.Fragment.SFragment;
import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.server.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27-J29: the community feed, its row actions and comments. */
public class FeedTest extends AppTest {

    /**
     * Set by `open()` before each test; one test replaces it with a screen started offline.
     */
    MainActivity main;
    /**
     * Null until `feed()` finds the fragment.
     */
    SFragment tab;

    @Before
    public void open() {
        signIn("10001");
        // Emptied so each test starts with no cached posts and loads its rows from the server.
        SfManager.getInstance(app()).droptable(""); // the feed cache, dropped as the login drops it
        main = start(MainActivity.class);
        // Waits for the main screen's title list to fill before any test taps the tab.
        waitFor(() -> main.getTitleList().size() > 0);
    }

    /** Opens the community tab and waits for the first category's rows. */
    void feed() {
        click(main.getWindow().getDecorView(), R.id.tbsq);
        // Takes the `SFragment` from the main screen's fragments; if there were several, the last
        // one would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SFragment) tab = (SFragment) f;
        }
        // `list(0)` stays null until the first page's fragment has a view, so the wait also covers
        // its creation.
        waitFor(() -> list(0) != null && list(0).getAdapter().getItemCount() > 0);
    }

    RecyclerView list(int page) {
        List<Fragment> pages = tab.getChildFragmentManager().getFragments();
        // Returns null while the page fragment or its view does not exist yet, which lets
        // `waitFor` retry.
        View v = pages.size() > page ? pages.get(page).getView() : null;
        return v == null ? null : v.findViewById(R.id.pulist);
    }

    /** Row pos of a page, scrolled into view. */
    View row(int page, int pos) {
        RecyclerView l = list(page);
        // A `RecyclerView` only has holders for laid-out positions, so the row is scrolled to and
        // waited for before its view is read.
        l.scrollToPosition(pos);
        waitFor(() -> l.findViewHolderForAdapterPosition(pos) != null);
        return l.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The post as the feed cache holds it. */
    static SfItem cached(String id) {
        // Reads the cache for one id. `get(0)` throws if the post is not cached.
        return SfManager.getInstance(app()).finalldata("", new ArrayList<>(Arrays.asList(id))).get(0);
    }

    @Test
    public void feedPagesSearchesRefreshesFromTheCacheAndPlaysVideo() {
        Store.Post seed = server.store().posts.get("2");
        // Eleven posts newer than post 2 in category 1. The newest, 110, is row 0, and the first
        // page holds 10.
        for (int i = 0; i < 11; i++) {
            Store.Post p = new Store.Post();
            p.id = String.valueOf(100 + i);
            p.categoryId = "1";
            p.wwid = "10002";
            p.textContent = "第" + i + "条";
            p.created = seed.created + 1000 + i;
            server.store().posts.put(p.id, p);
        }
        server.store().posts.get("110").videoContents = server.url() + "/files/seed/v.mp4";
        feed();
        ViewPager banner = (ViewPager) ((ViewGroup) tab.getView().findViewById(R.id.baner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(10, list(0).getAdapter().getItemCount());
        assertTrue(SfManager.getInstance(app()).hasData("110", ""));

        // Tapping the row's player container starts the shared "list" player, which is moved into
        // that row.
        row(0, 0).findViewById(R.id.player_container).performClick();
        VideoView player = VideoViewManager.instance().get("list");
        waitFor(player::isPlaying);
        assertEquals(server.url() + "/files/seed/v.mp4", player.getUrl());
        assertEquals(row(0, 0).findViewById(R.id.player_container), player.getParent());

        SmartRefreshLayout more = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.mstfresh);
        // Loading more brings the list to 13 rows.
        assertTrue(more.autoLoadMore());
        waitFor(() -> list(0).getAdapter().getItemCount() == 13);

        // Typing in `sfet` and tapping `seatxt` filters the list down to one matching post.
        type(main, R.id.sfet, "早会");
        click(tab.getView(), R.id.seatxt);
        waitFor(() -> list(0).getAdapter().getItemCount() == 1);
        assertEquals("第一次参加早会，收获很多。", text(row(0, 0), R.id.content));
        assertEquals("李同学", text(row(0, 0), R.id.uname));

        // A post of a cancelled account with no nickname, found next in the same row, names nobody.
        Store.Post nameless = new Store.Post();
        nameless.id = "120";
        nameless.categoryId = "1";
        nameless.wwid = "10099";
        nameless.textContent = "无名的分享";
        nameless.imageContents = seed.imageContents;
        nameless.created = seed.created + 2000;
        server.store().posts.put(nameless.id, nameless);
        type(main, R.id.sfet, "无名");
        click(tab.getView(), R.id.seatxt);
        waitFor(() -> text(row(0, 0), R.id.content).equals("无名的分享"));
        assertEquals("", text(row(0, 0), R.id.uname));

        type(main, R.id.sfet, "早会");
        click(tab.getView(), R.id.seatxt);
        waitFor(() -> text(row(0, 0), R.id.content).equals("第一次参加早会，收获很多。"));

        // Another user likes the post: a pull on the tab reloads the counters into the cached row.
        seed.praiseNumber = 7;
        assertTrue(((SmartRefreshLayout) tab.getView().findViewById(R.id.stfresh)).autoRefresh());
        waitFor(() -> text(row(0, 0), R.id.tutxt).equals("7"));
        assertEquals(7, cached("2").getPraiseNumber());

        // Back on the whole list, a next page of cached posts and one new old one shows them all.
        Store.Post old = new Store.Post();
        old.id = "130";
        old.categoryId = "1";
        old.wwid = "10002";
        old.textContent = "旧帖";
        server.store().posts.put(old.id, old);
        type(main, R.id.sfet, "");
        // Lets the emptied search box's delayed work run before the refresh, so the refresh covers
        // the whole list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((SmartRefreshLayout) tab.getView().findViewById(R.id.stfresh)).autoRefresh());
        // The refresh returns to one page of 10 rows; loading more then shows 15.
        waitFor(() -> list(0).getAdapter().getItemCount() == 10);
        assertTrue(more.autoLoadMore());
        waitFor(() -> list(0).getAdapter().getItemCount() == 15);
    }

    @Test
    public void communityTabLoadsTheCategoriesItselfWhenTheScreenHasNone() throws Exception {
        // With the stored categories removed and the screen started offline, the main screen has
        // no categories. The tab must then fetch them itself once online.
        app().getStore().edit().remove("artle").commit();
        MainActivity[] bare = new MainActivity[1];
        offline(() -> {
            bare[0] = start(MainActivity.class);
            waitFor(AppTest::quiet);
        });
        main = bare[0];
        // Dialogs from the offline start are set aside, so only those the tab opened must have
        // closed.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        feed();
        GridView chips = tab.getView().findViewById(R.id.sfgrid);
        assertEquals(3, chips.getAdapter().getCount());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!before.contains(d)) assertFalse(d.isShowing());
        }
    }

    @Test
    public void rowActionsCountOnTheServerAndInTheCache() {
        feed();
        Store.Post two = server.store().posts.get("2"), one = server.store().posts.get("1");
        // Post 2 starts as liked by 10001, so this tap removes the like. With zero likes the
        // counter text is empty.
        row(0, 0).findViewById(R.id.thmre).performClick();
        waitFor(() -> !two.praisers.contains("10001"));
        waitFor(() -> !cached("2").isPraise());
        assertEquals(0, cached("2").getPraiseNumber());
        assertEquals("", text(row(0, 0), R.id.tutxt));

        // Collecting post 1 raises its count to 4 on the server, in the cache and in the row.
        row(0, 1).findViewById(R.id.clre).performClick();
        waitFor(() -> one.collectors.contains("10001"));
        waitFor(() -> cached("1").isCollect());
        assertEquals(4, cached("1").getCollectNumber());
        assertEquals("4", text(row(0, 1), R.id.cltxt));

        // Downloading saves both pictures of post 1 into the app's pictures folder and raises the
        // download count to 2.
        row(0, 1).findViewById(R.id.donre).performClick();
        waitFor(() -> "图片已保存到相册".equals(toast()));
        assertEquals(2, one.downLoadNumber);
        waitFor(() -> cached("1").getDownLoadNumber() == 2);
        assertEquals(2, app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
    }

    /** The newest dialog shown that holds the view id (a loading dialog may come after the popup). */
    static View dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The newest dialogs are searched first because a loading dialog may sit above the popup.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).getWindow().getDecorView();
            if (v.findViewById(id) != null) return v;
        }
        // The failure names the missing view by its resource entry name.
        throw new AssertionError("no dialog with " + app().getResources().getResourceEntryName(id));
    }

    /** A WeChat the OpenSDK accepts: its package, with the SDK level it reads from the metadata. */
    static void installWechat() {
        // Registers the app's package with the shadow package manager, with the SDK level in its
        // metadata.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    @Test
    public void shareGoesToWechatChatOrTimelineAndCounts() {
        installWechat();
        feed();
        // The text post of the second category goes to the timeline through the SDK.
        GridView chips = tab.getView().findViewById(R.id.sfgrid);
        // Tapping the second category chip switches the tab to page 1, whose rows are waited for
        // separately.
        chips.performItemClick(chips.getChildAt(1), 1, 1);
        waitFor(() -> list(1) != null && list(1).getAdapter().getItemCount() > 0);
        row(1, 0).findViewById(R.id.shre).performClick();
        // `sqlin` shares to the timeline.
        click(dialogWith(R.id.sqlin), R.id.sqlin);
        Intent sent = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Rebuilds the request from the started intent's extras to check its scene and text.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("产品知识问答：成分、用法和注意事项都在这里。", ((WXTextObject) req.message.mediaObject).text);
        // The share count rises to 5 on the server and then in the cache.
        waitFor(() -> server.store().posts.get("3").shareNumber == 5);
        waitFor(() -> cached("3").getShareNumber() == 5);

        // The two pictures of a post go to a chat, saved first and handed to WeChat's share screen.
        row(0, 1).findViewById(R.id.shre).performClick();
        click(dialogWith(R.id.sflin), R.id.sflin);
        Intent[] chat = new Intent[1];
        // The lambda stores the intent in an array, since it cannot assign a local variable.
        waitFor(() -> (chat[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat[0].getComponent().getClassName());
        List<Uri> pictures = chat[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        // Each picture is shared through the app's file provider, with read permission granted, so
        // the chat screen can open it.
        for (Uri u : pictures) assertEquals("com.ellanor.uichat.fileprovider", u.getAuthority());
        assertTrue((chat[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(3, server.store().posts.get("1").shareNumber);
    }

    @Test
    public void commentsListAddAndLike() {
        feed();
        // Opens the comments popup for post 1, which starts with 2 comments.
        row(0, 1).findViewById(R.id.cmure).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        RecyclerView cm = pop.findViewById(R.id.cmlist);
        waitFor(() -> cm.getAdapter().getItemCount() == 2);
        assertEquals("2条评论", text(pop.getWindow().getDecorView(), R.id.tlext));
        ((TextView) pop.findViewById(R.id.cmet)).setText("写得真好");
        unguard();
        // Unguarded so the send button accepts the tap.
        pop.findViewById(R.id.cmbtn).performClick();
        waitFor(() -> cm.getAdapter().getItemCount() == 3);
        assertEquals("3条评论", text(pop.getWindow().getDecorView(), R.id.tlext));
        // Adding a comment updates the popup title, the row's counter and the cached post.
        assertEquals("3", text(row(0, 1), R.id.cnmtxt));
        assertEquals(3, cached("1").getcommentNumber());
        waitFor(() -> cm.findViewHolderForAdapterPosition(0) != null);
        View top = cm.findViewHolderForAdapterPosition(0).itemView;
        // The new comment is shown first, at position 0.
        assertEquals("写得真好", text(top, R.id.desp));
        top.findViewById(R.id.prlin).performClick();
        // The new comment is the last one in the server's list; liking it adds 10001 to its
        // praisers.
        Store.Comment mine = server.store().comments.get(server.store().comments.size() - 1);
        waitFor(() -> mine.praisers.contains("10001"));
        waitFor(() -> text(top, R.id.prnum).equals("1"));

        // Tapping the poster's avatar opens a popup window with their name and signature.
        row(0, 1).findViewById(R.id.hmg).performClick();
        View poster = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("王老师", text(poster, R.id.tname));
        assertEquals("十年销售经验", text(poster, R.id.sgtxt));
    }
}
