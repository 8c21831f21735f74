// Stand-in for the Unity Ads banner size, which no registry here serves; the stand-in banner needs no dimensions.
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
   private UnityBannerSize() {
   }

   public static UnityBannerSize getDynamicSize(Context context) {
      // Has no width or height here; Unity's picks one to fit the screen.
      return new UnityBannerSize();
   }
}
