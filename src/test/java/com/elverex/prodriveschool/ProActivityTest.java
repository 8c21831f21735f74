/*
 * Robolectric tests for ProActivity, the WebView portal screen. Online, it hides the retry panel
 * and loads the portal with the device ANDROID_ID as the query. After each page finish, it passes
 * the stored FCM token or app instance id into the page by JavaScript. Back presses do not close
 * it, and app-scheme links leave the WebView as a VIEW intent and close it. The Adjust bridge
 * lives from load until stop. Offline, it shows a retry panel whose button loads the portal once
 * the network is back.
 */
package com.elverex.prodriveschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elverex.prodriveschool.drivern.AdmobAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
    /**
     * The expected load URL ends in the ANDROID_ID set in setUp after a question mark, so the two
     * must change together.
     */
    private static final String PORTAL = "https://content.example/com.elverex.prodriveschool.html?a1b2c3";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Fixes ANDROID_ID so the loaded URL can be predicted.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as pause and stop.
     */
    private ActivityController<ProActivity> start() {
        ActivityController<ProActivity> controller = Robolectric.buildActivity(ProActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void onlineLoadsPortalAndPassesStoredIdsToThePage() {
        ProActivity activity = start().get();
        WebView webView = activity.findViewById(R.id.photnetwebview);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkclick).getVisibility());
        assertEquals(PORTAL, shadowWebView.getLastLoadedUrl());

        WebViewClient client = shadowWebView.getWebViewClient();
        // onPageFinished is called by hand because the shadow WebView loads nothing. With no token
        // or instance id stored yet, no script is evaluated.
        client.onPageFinished(webView, shadowWebView.getLastLoadedUrl());
        assertNull(shadowWebView.getLastEvaluatedJavascript());
        AdmobAds.setFCMToken(context, "tok");
        client.onPageFinished(webView, shadowWebView.getLastLoadedUrl());
        // Once a token is stored, the page receives sendToken with that token and the literal
        // tracker placeholder.
        assertEquals("sendToken('tok','YOUR_TRACKER_ID');", shadowWebView.getLastEvaluatedJavascript());
        AdmobAds.setFirebaseInstance(context, "inst");
        client.onPageFinished(webView, shadowWebView.getLastLoadedUrl());
        // Only the last evaluated script is kept. This shows the instance id call comes last, not
        // that sendToken was skipped.
        assertEquals("sendAppInstanceId('inst');", shadowWebView.getLastEvaluatedJavascript());

        // Back must not finish the portal activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void appSchemeLinkOpensAsViewAndCloses() {
        ProActivity activity = start().get();
        WebView webView = activity.findViewById(R.id.photnetwebview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Ordinary web links return false, so the WebView loads them itself and nothing is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://content.example/next.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // App-scheme links are taken over: the method returns true, an ACTION_VIEW intent with
        // that data is started, and the activity finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "prodriveschool://pro"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("prodriveschool://pro", view.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adjustBridgeRegisteredOnLoadAndUnregisteredOnStop() {
        ActivityController<ProActivity> controller = start();
        ShadowWebView shadowWebView = shadowOf((WebView) controller.get().findViewById(R.id.photnetwebview));
        // The bridge appears as the AdjustBridge JavaScript interface while the page is up; after
        // pause and stop the name is gone, so unregistering happens by onStop.
        assertNotNull(shadowWebView.getJavascriptInterface("AdjustBridge"));
        controller.pause().stop();
        assertNull(shadowWebView.getJavascriptInterface("AdjustBridge"));
    }

    @Test
    public void offlineShowsRetryPanelAndRetryLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default network so it can be restored later in the same test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ProActivity activity = start().get();
        WebView webView = activity.findViewById(R.id.photnetwebview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checkclick).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Offline, nothing is loaded at all, not even a blank page.
        assertNull(shadowOf(webView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retry checks connectivity when clicked, so the network has to be restored first for the
        // load to happen.
        activity.findViewById(R.id.retryclick).performClick();
        // Runs anything the retry posted to the main looper before the WebView is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(PORTAL, shadowOf(webView).getLastLoadedUrl());
    }
}
