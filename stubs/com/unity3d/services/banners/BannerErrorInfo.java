// Stand-in for the Unity Ads banner error, which no registry here serves; the stand-in banner never fails.
package com.unity3d.services.banners;

/**
 * Unlike Unity's class, this carries no error code or message.
 */
public class BannerErrorInfo {
}
