package com.pelmetia.lovephotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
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
import org.robolectric.RobolectricTestRunner;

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

    /** Statics that outlive a test in its sandbox: Firebase's apps, and FileProvider's roots in the test's folders. */
    @After
    public void clearStatics() throws ReflectiveOperationException {
        FirebaseApp.clearInstancesForTest();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (database values arrive over the network). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
