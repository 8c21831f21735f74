/*
 * Robolectric tests for SplashActivity, the launcher screen. It always starts ProActivity and
 * finishes. When its intent carries action_id "1", it first opens the deeplink extra as a VIEW
 * intent aimed at the Chrome package, falling back to any https viewer when Chrome is absent;
 * other action ids skip the deeplink. A failing Firebase instance-id task must leave no instance
 * id stored. Started intents are read back in order from the application shadow.
 */
package com.elverex.prodriveschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.elverex.prodriveschool.drivern.AdmobAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity launch(String actionId, String deeplink) {
        // ACTION_MAIN with an explicit class mimics a launcher tap.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class);
        if (actionId != null) {
            // Both extras are set together, the way a push notification delivers them; deeplink
            // may still be null.
            intent.putExtra("action_id", actionId).putExtra("deeplink", deeplink);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private void assertNextStartedIsProActivity() {
        // Each getNextStartedActivity call pops one start from a queue, so call order matters when
        // the splash starts two activities.
        assertEquals(ProActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensProActivityAndCloses() {
        Activity splash = launch(null, null);
        assertNextStartedIsProActivity();
        // A second pop that returns null proves exactly one activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deeplinkOpensInChrome() {
        launch("1", "https://content.example/offer");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://content.example/offer", view.getDataString());
        // Robolectric does not check by default whether the target exists, so the Chrome-targeted
        // intent is simply recorded.
        assertEquals("com.android.chrome", view.getPackage());
        // ProActivity is started after the deeplink viewer, not before it.
        assertNextStartedIsProActivity();
    }

    @Test
    public void deeplinkFallsBackToAnyViewerWithoutChrome() {
        // With checkActivities on, a start that no registered activity can handle throws
        // ActivityNotFoundException. Chrome is not registered, so the splash has to take its
        // fallback.
        shadowOf(app).checkActivities(true);
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity only matches filters in the default category, so the viewer needs
        // it to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        launch("1", "https://content.example/offer");
        Intent view = shadowOf(app).getNextStartedActivity();
        // The fallback intent names no package, so any https viewer may take it.
        assertNull(view.getPackage());
        assertEquals("https://content.example/offer", view.getDataString());
        assertNextStartedIsProActivity();
    }

    @Test
    public void otherActionOpensOnlyProActivity() {
        launch("2", "https://content.example/offer");
        assertNextStartedIsProActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Makes getAppInstanceId return a task that has already failed, so only the failure path of
     * the splash runs.
     */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowFailingFirebaseAnalytics {
        @Implementation
        public Task<String> getAppInstanceId() {
            return Tasks.forException(new IllegalStateException("no instance id"));
        }
    }

    /**
     * instrumentedPackages lets Robolectric apply the shadow to the Firebase class, which it would
     * not instrument otherwise.
     */
    @Test
    @Config(shadows = ShadowFailingFirebaseAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
    public void failedInstanceIdTaskStoresNothing() {
        launch(null, null);
        assertNextStartedIsProActivity();
        // With nothing stored, the getter reads back an empty string rather than null.
        assertEquals("", AdmobAds.getFirebaseInstance(app));
    }
}
