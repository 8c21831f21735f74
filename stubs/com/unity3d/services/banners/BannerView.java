// Stand-in for the Unity Ads banner view, which no registry here serves: an empty view that
// reports itself loaded to its listener when asked to load.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
   private IListener listener;

   public BannerView(Activity activity, String placementId, UnityBannerSize size) {
      super(activity);
   }

   public void setListener(IListener listener) {
      this.listener = listener;
   }

   public void load() {
      if (listener != null) {
         // Reports loaded at once on the caller's thread, whereas Unity's banner first loads from
         // the network.
         listener.onBannerLoaded(this);
      }
   }

   public interface IListener {
      void onBannerLoaded(BannerView bannerView);

      void onBannerClick(BannerView bannerView);

      void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

      void onBannerLeftApplication(BannerView bannerView);
   }
}
