// Stand-in for the Adjust web bridge, which no registry here serves: it adds itself to the WebView as
// the page's "AdjustBridge" JavaScript interface and takes itself off again on unregister.
package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

public final class AdjustBridge {
   private static WebView webView;

   private AdjustBridge() {
   }

   public static AdjustBridge registerAndGetInstance(Application application, WebView view) {
      AdjustBridge bridge = new AdjustBridge();
      view.addJavascriptInterface(bridge, "AdjustBridge");
      webView = view;
      return bridge;
   }

   public static void unregister() {
      if (webView != null) {
         webView.removeJavascriptInterface("AdjustBridge");
         webView = null;
      }
   }
}
