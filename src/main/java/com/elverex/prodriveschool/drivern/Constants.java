/*
 * Static Unity Ads game and placement identifiers, plus the portal URL whose emptiness AdmobAds
 * requires before showing ads.
 */
package com.elverex.prodriveschool.drivern;

public class Constants {

	public static final String UNITY_GAMEID = "YOUR_UNITY_GAME_ID";
	public static String UNITY_BANNER_ID = "banner";
	public static String UNITY_INTERSTITIAL_ID = "video";
	public static String UNITY_REWARDED_ID = "rewardedVideo";
	public static String portalURL = "";
}
