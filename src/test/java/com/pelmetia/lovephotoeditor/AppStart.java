/*
 * Boots the app as its launcher would and prints which screen follows the splash. The application
 * class, the content providers and the launcher activity are all read from the package manifest,
 * not named in code. The providers are created first, then the splash is launched and main-looper
 * time is moved 6 s forward. Because it extends AppTest, the local database replacement runs
 * throughout.
 */
package com.pelmetia.lovephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its host does and prints the screen showing once the splash's 6 s have passed.
 * Not part of the test run: mvn -B -q test -Dtest=AppStart
 */
public class AppStart extends AppTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // Each provider is created from its manifest entry, before any activity starts.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            System.out.println("Provider: " + provider.name);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched: " + launcher.getSimpleName());
        // Real time lets network replies from the database arrive; idleFor then advances the
        // looper's fake clock and runs posts delayed up to 6 s.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // With no started activity, the splash is still the screen showing.
        System.out.println("Showing: " + (next != null ? next.getComponent().getShortClassName() : launcher.getSimpleName()));
    }
}
