/*
 * Static helpers for ads and for stored push-messaging values. Two small SharedPreferences files
 * hold the Firebase messaging token and an instance ID, each written synchronously with commit.
 * getTitle derives a display name from Constants.portalURL, while showVideoAds and loadBanner
 * drive Unity Ads. Both ad paths run only when a network is connected and portalURL is empty, so a
 * non-empty portal URL turns all ads off.
 */
package com.elverex.prodriveschool.drivern;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.elverex.prodriveschool.R;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.net.URLDecoder;

public class AdmobAds {
   /**
    * Holds whichever preferences file the last setter opened; the getters open their own file and
    * never read this field.
    */
   public static SharedPreferences sharedpreferences;

   public static String getFCMToken(Context context) {
      return context.getSharedPreferences("FCMToken", Context.MODE_PRIVATE).getString("token", "");
   }

   public static void setFCMToken(Context context, String token) {
      sharedpreferences = context.getSharedPreferences("FCMToken", Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = sharedpreferences.edit();
      editor.putString("token", token);
      // commit writes before returning, so a getter called right afterwards sees the new value.
      editor.commit();
   }

   public static String getFirebaseInstance(Context context) {
      return context.getSharedPreferences("FirebaseInstance", Context.MODE_PRIVATE).getString("instanceID", "");
   }

   public static void setFirebaseInstance(Context context, String instanceID) {
      sharedpreferences = context.getSharedPreferences("FirebaseInstance", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedpreferences.edit();
      editor.putString("instanceID", instanceID);
      editor.commit();
   }


   public static String getTitle(Context context) {
      String sName = context.getString(R.string.app_name);
      try {
         // Only a non-empty portal URL is parsed, and it is percent-decoded first so an encoded
         // query still yields its parameters.
         if (!Constants.portalURL.equals("")) {
            String url = URLDecoder.decode(Constants.portalURL, "UTF-8");
            Uri uri = Uri.parse(url);
            sName = uri.getQueryParameter("sName");
         }
      } catch (Exception e) {
         Log.e("Helpers", "Exception: " + e.toString());
      }
      // Falls back to app_name when the parameter is absent, empty, the literal text null, or when
      // parsing threw. For example, a decoded portal URL ending in ?sName=Drive returns Drive.
      if (sName == null || sName.equals("") ||
              sName.equals("null"))
         sName = context.getResources().getString(R.string.app_name);
      return sName;
   }

   private static boolean isNetworkAvailable(Context context) {
      ConnectivityManager connectivityManager
              = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // Requires an active network that is fully connected, not one that is still connecting.
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }

   public static void showVideoAds(Activity mActivity) {
      Log.e("AdHelper", "showVideoAds");
      if (isNetworkAvailable(mActivity)) {
         if (Constants.portalURL.equals("")) {
            // The rewarded placement is used when it is ready; otherwise the interstitial
            // placement is shown without a readiness check.
            if (UnityAds.isReady(Constants.UNITY_REWARDED_ID)) {
               UnityAds.show(mActivity, Constants.UNITY_REWARDED_ID);
            } else
               UnityAds.show(mActivity, Constants.UNITY_INTERSTITIAL_ID);
         }
      }
   }

   public static BannerView loadBanner(Activity mActivity, LinearLayout layoutAds) {
      // Hidden up front so the container takes no space unless a banner actually loads.
      layoutAds.setVisibility(View.GONE);
      // The view is created and returned on every call, so callers get an unloaded view when
      // offline or when a portal URL is set.
      BannerView view = new BannerView(mActivity, Constants.UNITY_BANNER_ID, UnityBannerSize.getDynamicSize(mActivity));

      if (isNetworkAvailable(mActivity)) {
         if (Constants.portalURL.equals("")) {
            Log.e("AdHelper", "loadBanner");
            view.setListener(new BannerView.IListener() {
               @Override
               public void onBannerLoaded(BannerView bannerView) {
                  Log.e("AdHelper", "onBannerLoaded");
                  try {
                     layoutAds.setVisibility(View.VISIBLE);
                     // Clearing the container first keeps a repeated load from stacking banners.
                     layoutAds.removeAllViews();
                     layoutAds.addView(view);
                  } catch (Exception e) {
                  }
               }

               @Override
               public void onBannerClick(BannerView bannerView) {
               }

               @Override
               public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
                  Log.e("AdHelper", "onBannerFailedToLoad");
                  try {
                     layoutAds.setVisibility(View.GONE);
                  } catch (Exception e) {
                  }
               }

               @Override
               public void onBannerLeftApplication(BannerView bannerView) {
                  Log.e("AdHelper", "onBannerLeftApplication");
               }
            });
            view.load();
         }
      }
      return view;
   }
}
