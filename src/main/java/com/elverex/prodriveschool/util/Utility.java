/*
 * A connectivity check and a loader that parses a JSON object from a file in the app's assets.
 */
package com.elverex.prodriveschool.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.InputStream;

import org.json.JSONObject;

public class Utility {
   public static boolean isNetworkAvailable(Context context) {
      ConnectivityManager cm = (ConnectivityManager) context
              .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null) {
         if (cm.getActiveNetworkInfo() != null)
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
         else
            return false;
      } else
         return false;
   }

   public static JSONObject loadJSONFromAsset(Context mContext, String fileName) {
      JSONObject obj = null;
      try {
         InputStream is = mContext.getAssets().open(fileName);

         // The buffer is sized from available() and filled by a single read, then decoded as
         // UTF-8.
         int size = is.available();

         byte[] buffer = new byte[size];

         is.read(buffer);

         is.close();

         String json = new String(buffer, "UTF-8");

         obj = new JSONObject(json);
         Logcat.e("tag", "json:" + obj.toString());
      } catch (Exception ex) {
         ex.printStackTrace();
         Logcat.e("tag", "loadJSONFromAsset:" + ex.toString());
      }
      // Returns null when the asset is missing, unreadable or not a JSON object.
      return obj;

   }

}
