package com.ellanor.uichat;

import android.content.Intent;
import android.webkit.WebView;

import com.ellanor.uichat.Activity.WebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J50: the in-app browser loads its "url" in the WebView and closes. (The policy pages and the
 * report rules page are checked with their callers in SettingsTest and ReportTest.)
 */
public class WebTest extends AppTest {

    @Test
    public void webActivityLoadsItsUrlAndCloses() {
        String page = server.url() + "/files/seed/banner1.png";
        WebActivity web = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", page));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        click(web.getWindow().getDecorView(), R.id.demg);
        assertTrue(web.isFinishing());
    }
}
