package com.pelmetia.lovephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.AppCheck;
import com.pelmetia.lovephotoeditor.MoreAppsActivities.adsimp;

import firebaselocal.FirebaseLocalServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app's tests against the local Firebase database replacement, at the port adsimp names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static FirebaseLocalServer server;

    static {
        // a free port of this machine, unless the setting is given: runs side by side don't collide
        if (System.getProperty("firebase.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("firebase.url", "http://localhost:" + socket.getLocalPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = FirebaseLocalServer.start(URI.create(adsimp.base).getPort(), new File("stubs/adsimp.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Statics that outlive a test in its sandbox: Firebase's apps, the process lifecycle's observer (the
     *  test's AppOpenManager) and FileProvider's roots in the test's folders. */
    @After
    public void clearStatics() throws ReflectiveOperationException {
        FirebaseApp.clearInstancesForTest();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(((AppCheck) RuntimeEnvironment.getApplication()).appOpenManager);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Destroys one of two screens: a new banner id at path then reaches only the live one. */
    static void destroyedStopsListening(Class<? extends Activity> screen, int box, String path) throws Exception {
        ActivityController<? extends Activity> gone = Robolectric.buildActivity(screen).setup();
        ViewGroup a = gone.get().findViewById(box), b = Robolectric.buildActivity(screen).setup().get().findViewById(box);
        idleUntil(() -> a.getChildCount() > 0 && b.getChildCount() > 0);
        String id = ((AdView) a.getChildAt(0)).getAdUnitId();
        gone.destroy();
        server.set(path, "changed");
        try {
            idleUntil(() -> "changed".equals(((AdView) b.getChildAt(0)).getAdUnitId()));
            assertEquals(id, ((AdView) a.getChildAt(0)).getAdUnitId());
        } finally {
            server.set(path, id);
        }
    }

    /** Runs the main looper until the condition holds (database values arrive over the network; after an
     *  earlier class's server stopped, the client may wait up to 30 s before it connects again). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
