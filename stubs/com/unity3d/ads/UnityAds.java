// Stand-in for the Unity Ads SDK, which no registry here serves: it fetches no ads, so no placement
// is ever ready, and show only logs the placement it was asked to show.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UnityAds {
   private static boolean initialized;

   private UnityAds() {
   }

   public static void initialize(Context context, String gameId) {
      Log.i("UnityAds", "initialize: " + gameId);
      initialized = true;
   }

   public static boolean isInitialized() {
      return initialized;
   }

   public static boolean isReady(String placementId) {
      // Always false here; Unity Ads reports true once that placement has loaded.
      return false;
   }

   public static void show(Activity activity, String placementId) {
      Log.i("UnityAds", "show: " + placementId);
   }
}
