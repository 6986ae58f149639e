/*
 * Builds the web test screen directly from its Intent and uses Robolectric's WebView shadow to
 * check that it loads a start page. It also checks that its WebViewClient handles a link inside
 * the same view: shouldOverrideUrlLoading returns true and the link becomes the last loaded URL.
 */
package com.dradaro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dradaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web test screen, which nothing in the app opens: reached by its Intent, it loads its page and keeps links inside. */
@RunWith(RobolectricTestRunner.class)
public class InteractTestActivityTest {

    @Test
    public void loadsItsPageAndKeepsLinksInside() {
        InteractTestActivity screen = Robolectric.buildActivity(InteractTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractTestActivity.class)).setup().get();
        WebView web = screen.findViewById(R.id.wv_test);
        assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.baidu.com/s?wd=1"));
        assertEquals("http://www.baidu.com/s?wd=1", shadowOf(web).getLastLoadedUrl());
    }
}
