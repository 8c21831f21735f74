/*
 * Robolectric tests for the AdmobAds title and ad rules. getTitle takes the sName query parameter
 * of the portal URL, also when percent-encoded, and otherwise falls back to the fixed title. Ads
 * appear only when the device is online and no portal URL is set. UnityAds.show here logs the
 * placement under the UnityAds tag, and shows() reads those logs back.
 */
package com.elverex.prodriveschool.drivern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.unity3d.services.banners.BannerView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * A plain activity is enough, serving as context and banner host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void restorePortal() {
        // Constants.portalURL is static and outlives each test instance; resetting it keeps later
        // tests on the no-portal path.
        Constants.portalURL = "";
    }

    private List<String> shows() {
        // Keeps only the "show: " lines, so the list tells how many interstitials were requested
        // and for which placement.
        return ShadowLog.getLogsForTag("UnityAds").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("show: ")).collect(Collectors.toList());
    }

    @Test
    public void getTitleRules() {
        assertEquals("Pro Drive School", AdmobAds.getTitle(activity));
        Constants.portalURL = "https://content.example/portal?sName=Drive";
        assertEquals("Drive", AdmobAds.getTitle(activity));
        // The encoded form yields the same title, so getTitle decodes before reading the
        // parameter.
        Constants.portalURL = "https%3A%2F%2Fcontent.example%2Fportal%3FsName%3DDrive";
        assertEquals("Drive", AdmobAds.getTitle(activity));
        Constants.portalURL = "https://content.example/portal?id=3";
        assertEquals("Pro Drive School", AdmobAds.getTitle(activity));
        Constants.portalURL = "https://content.example/portal?sName=null";
        // The text null counts as absent.
        assertEquals("Pro Drive School", AdmobAds.getTitle(activity));
    }

    @Test
    public void adsShowOnlyOnlineWithoutPortal() {
        LinearLayout layout = new LinearLayout(activity);
        AdmobAds.showVideoAds(activity);
        // isReady is always false in these Unity classes, yet show is logged, so showVideoAds does
        // not wait for a ready placement.
        assertEquals(List.of("show: " + Constants.UNITY_INTERSTITIAL_ID), shows());
        BannerView banner = AdmobAds.loadBanner(activity, layout);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(banner, layout.getChildAt(0));

        Constants.portalURL = "https://content.example/portal";
        AdmobAds.showVideoAds(activity);
        layout = new LinearLayout(activity);
        AdmobAds.loadBanner(activity, layout);
        // With a portal set, the container is hidden and no show is logged.
        assertEquals(View.GONE, layout.getVisibility());
        Constants.portalURL = "";

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdmobAds.showVideoAds(activity);
        AdmobAds.loadBanner(activity, layout);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
        // One show in total: both the portal call and the offline call logged nothing.
        assertEquals(1, shows().size());
    }
}
