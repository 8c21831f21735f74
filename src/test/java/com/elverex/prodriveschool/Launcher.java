/*
 * The loop ends only when no recorded activity start is left. Intents that resolve outside this
 * package are printed and not built. describe tells screens apart only by which known view ids
 * they contain.
 */
package com.elverex.prodriveschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's start under Robolectric, its host here: opens the launcher activity as Android's launcher
 * would, brings up each activity that the app starts in turn, and prints what each screen shows.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so loads started in onCreate finish
        // before the looper is idled and the screen is described.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            ComponentName component = next.getComponent();
            // Implicit intents, such as the app-scheme VIEW link, carry no component, so they are
            // resolved against the manifest filters. No match leaves component null.
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
            // Anything handled by another package, such as a browser deeplink, cannot be built
            // here and is only printed.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                System.out.println("Opened outside the app: " + next);
            } else {
                // setup drives create, start, postCreate, resume and visible, so any startActivity
                // calls made while the activity comes up are already recorded before the next
                // poll.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(component.getClassName()).asSubclass(Activity.class), next).setup().get();
                // Paused looper mode only queues posted runnables; idling runs them, so delayed
                // navigation and UI updates land before describe.
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println(component.getShortClassName() + ": " + describe(activity)
                        + (activity.isFinishing() ? " (closed itself)" : ""));
            }
            // Pops the oldest recorded start. Starts made from any activity show up here, which is
            // what moves the chain on.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /**
     * Checks the portal WebView first, then the tile grid, and otherwise falls back to the title.
     * A WebView that exists but is hidden means the offline retry panel is showing.
     */
    private static String describe(Activity activity) {
        WebView webView = activity.findViewById(R.id.photnetwebview);
        if (webView != null) {
            return webView.getVisibility() == View.VISIBLE
                    ? "WebView loads " + shadowOf(webView).getLastLoadedUrl()
                    : "no network, shows the retry panel";
        }
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        if (grid != null) {
            // A grid with no adapter, as when offline, counts as 0 tiles instead of throwing.
            return (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount()) + " tiles";
        }
        return activity.getTitle().toString();
    }
}
