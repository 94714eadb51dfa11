/*
 * Robolectric tests of SplashActivity. With the default id, an app-open ad loads, and after six
 * seconds of main-looper time StartActivity starts and the splash finishes. An empty or null id
 * leaves adId empty and loads no ad. With no active network, a toast appears before the same
 * hand-off to StartActivity.
 */
package com.pelmetia.lovephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashActivityTest extends AppTest {
    /**
     * setup() drives the activity through create, start and resume, so its ad and network checks
     * have already begun when this returns.
     */
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void showsItsAdThenOpensStart() throws Exception {
        SplashActivity splash = launch();
        idleUntil(splash::isAppOpenAdLoaded);
        assertEquals("local-splash-app-open", splash.adId);
        // Advances the paused main looper's clock by six seconds, so delayed work the splash
        // posted runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyOrMissingIdOpensStartWithoutAd() throws Exception {
        try {
            // Both an empty and a null id are tried, each in a freshly launched activity. Both are
            // expected to end with adId set to "".
            for (String id : new String[]{"", null}) {
                server.set("splash_app_open", id);
                SplashActivity splash = launch();
                idleUntil(() -> "".equals(splash.adId));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                assertNull(splash.appOpenAd);
                assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
                assertTrue(splash.isFinishing());
            }
        } finally {
            // Restoring the value in finally keeps later tests on the default id even when an
            // assertion above fails.
            server.set("splash_app_open", "local-splash-app-open");
        }
    }

    @Test
    public void withoutNetworkShowsToastAndOpensStart() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager shadow report no connection while
        // the splash starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        // No wait for an ad here: the toast and the hand-off must both happen within the six
        // simulated seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("no network available", ShadowToast.getTextOfLatestToast());
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
