/*
 * Exercises the main screen under Robolectric as user 10001: the @Before step starts MainActivity
 * and waits for its title list, so every test begins on the first tab with categories already
 * loaded. Tab checks find the one visible tab fragment by class among the activity's fragments.
 * The recreate test compares fragment class names and tags before and after recreation, then
 * checks that no old or new instance is still registered on the default EventBus. The other tests
 * follow the intents started by the "+" popup, by a delivered scan result and by a posted "lgout"
 * event.
 */
package com.ellanor.uichat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ellanor.uichat.Activity.AfActivity;
import com.ellanor.uichat.Activity.CrActivity;
import com.ellanor.uichat.Activity.LogActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Activity.QrActivity;
import com.ellanor.uichat.Fragment.ClsFragment;
import com.ellanor.uichat.Fragment.ConFragment;
import com.ellanor.uichat.Fragment.MnFragment;
import com.ellanor.uichat.Fragment.MsFragment;
import com.ellanor.uichat.Fragment.SFragment;

import org.greenrobot.eventbus.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the main screen's tabs, its "+" menu, the scan result, the cached categories and "lgout". */
public class MainTest extends AppTest {

    /**
     * Set afresh by open() before each test; the recreate test uses its own controller instead.
     */
    MainActivity main;

    @Before
    public void open() {
        signIn("10001");
        main = start(MainActivity.class);
        // Tests read the title list and the cached categories, so they must not start before the
        // first load has filled them.
        waitFor(() -> main.getTitleList().size() > 0);
    }

    /**
     * The order matches the tab ids in the tabs test index by index, and shown() uses these
     * classes to skip pager pages, whose classes are not listed.
     */
    private static final List<Class<?>> TABS = Arrays.asList(MsFragment.class, ConFragment.class,
            SFragment.class, ClsFragment.class, MnFragment.class);

    /** The one tab fragment shown (the pagers of two tabs add their pages beside them). */
    private Fragment shown() {
        Fragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A second visible tab fails the assertion; if none is visible, null comes back and
            // the caller's getClass() throws.
            if (TABS.contains(f.getClass()) && !f.isHidden()) {
                assertTrue("two tabs shown", found == null);
                found = f;
            }
        }
        return found;
    }

    @Test
    public void tabsSwitchByTapAndCategoriesAreCached() throws Exception {
        assertTrue(shown() instanceof MsFragment);
        int[] tabs = {R.id.tbms, R.id.tbcon, R.id.tbsq, R.id.tbcls, R.id.tbmn};
        // Visits tabs 1 to 4 and ends on 0, so each click switches away from a different tab,
        // including back to the first.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            click(main.getWindow().getDecorView(), tabs[i]);
            assertEquals(TABS.get(i), shown().getClass());
        }
        // The default "" makes JSONArray throw, so a missing "artle" or "cstle" cache fails the
        // test instead of passing as empty.
        JSONArray artle = new JSONArray(app().getStore().getString("artle", ""));
        assertEquals(main.getTitleList().get(0).get("cateid"), artle.getJSONObject(0).getString("id"));
        assertEquals(main.getCtitleList().size(), new JSONArray(app().getStore().getString("cstle", "")).length());
        assertFalse(main.getSmgs().isEmpty());
    }

    /** Every fragment of the screen, the tabs' pages with them. */
    static List<Fragment> all(List<Fragment> fragments, List<Fragment> into) {
        for (Fragment f : fragments) {
            into.add(f);
            // Only added fragments are attached to a host, and getChildFragmentManager throws on
            // one that is not; recursion lists each parent before its pages.
            if (f.isAdded()) all(f.getChildFragmentManager().getFragments(), into);
        }
        return into;
    }

    static List<String> names(List<Fragment> fragments) {
        List<String> names = new ArrayList<>();
        // Class plus tag is compared instead of the instances, because recreation builds new
        // fragment objects.
        for (Fragment f : fragments) names.add(f.getClass().getSimpleName() + " " + f.getTag());
        return names;
    }

    @Test
    public void recreatedMainKeepsItsTabsAndPagesAndClosedOnesStopListening() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> c.get().getTitleList().size() > 0);
        // Opening these tabs creates their fragments and pages, so the snapshot covers more than
        // the first tab.
        for (int tab : new int[]{R.id.tbsq, R.id.tbcls, R.id.tbmn}) {
            click(c.get().getWindow().getDecorView(), tab);
            settle(300);
        }
        List<Fragment> before = all(c.get().getSupportFragmentManager().getFragments(), new ArrayList<>());
        List<String> shown = names(before);
        c.recreate();
        List<Fragment> after = all(c.get().getSupportFragmentManager().getFragments(), new ArrayList<>());
        assertEquals(shown, names(after));
        c.pause().stop().destroy();
        // The instances destroyed by recreate() and those destroyed by destroy() must both have
        // unregistered.
        for (Fragment f : before) assertFalse(f.toString(), EventBus.getDefault().isRegistered(f));
        for (Fragment f : after) assertFalse(f.toString(), EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void plusMenuOpensItsScreensAndScanOpensGroupLookup() {
        int[] items = {R.id.mpadd, R.id.mpgrp, R.id.mpscan};
        Class<?>[] screens = {AfActivity.class, CrActivity.class, QrActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The popup is opened again on each pass, and the latest popup window is the one whose
            // content is clicked.
            main.getpop(main.findViewById(R.id.tbms));
            View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
            click(menu, items[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        Intent scan = new Intent(main, QrActivity.class);
        // Delivers a result as if QrActivity had returned OK with a "barCode" extra; the code must
        // be forwarded as "gid" with "isGroup" set.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barCode", "@TGS#1"));
        Intent lookup = next(main);
        assertEquals(AfActivity.class.getName(), lookup.getComponent().getClassName());
        assertEquals("@TGS#1", lookup.getStringExtra("gid"));
        assertTrue(lookup.getBooleanExtra("isGroup", false));
    }

    @Test
    public void lgoutEventLogsOut() {
        // The event is a plain String on the default bus; the screen must finish, open LogActivity
        // and clear the app's isload flag.
        EventBus.getDefault().post("lgout");
        waitFor(() -> main.isFinishing());
        assertEquals(LogActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(app().isIsload());
    }
}
