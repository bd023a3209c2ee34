/*
 * Holds app-wide settings as public static fields: service and store addresses, the ad unit id, ad
 * intervals, feature switches and the game lists. None of them is final, so any code can overwrite
 * a value at runtime, and every reader sees the new value.
 */
package com.dordelor.utils;

import com.dordelor.models.Game;

import java.util.ArrayList;

public class Settings {

	public static String APP_URL = "http://play.google.com/store/apps/details?id=com.dordelor";
	public static String APP_MARKET_URL = "market://details?id=com.dordelor";
	public static String DEFAULT_PIC = "http://download.cdn.example/portal/profile.jpg";
	public static String SERVER_ADDRESS = "http://app.portal.example/users/";
	public static String GAMES_LIST_URL = "http://app.portal.example/lists/girls.json";
	public static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
	/**
	 * Both intervals are in seconds. AdManager and CustomAdManager multiply them by 1000 before
	 * adding them to a millisecond clock.
	 */
	public static int INTERSTITIAL_ADS_INTERVAL = 40;
	public static int CUSTOM_ADS_INTERVAL = 40;

	public static String PRIVACY_URL = "http://www.portal.example/terms.html";
	public static String WEBSITE_URL = "http://www.portal.example/";
	public static String FACEBOOK_PAGE = "https://www.facebook.com/exampleportal";
	public static String FACEBOOK_INVITE_APP_URL = "https://fb.me/YOUR_APP_LINK_ID";
	public static String FACEBOOK_INVITE_IMAGE_URL = "http://download.cdn.example/portal/fb_promo.png";

	public static String NEW_APP_URL = "";
	public static String NEW_APP_IMAGE_URL = "";
	
	/* Game Lists */
	public static ArrayList<Game> NEW_GAMES = new ArrayList<Game>();
	public static ArrayList<Game> RECOMMENDED_GAMES = new ArrayList<Game>();
	public static ArrayList<Game> PLAYED_GAMES = new ArrayList<Game>();
	
	/* Config Settings */
	public static Boolean SHOW_GRID_ADS = false;
	public static Boolean SHOW_GAME_ADS = false;
	/**
	 * These are boxed Booleans, so setting SHOW_INGAME_ADS to null would make the unboxing in
	 * showInterstitialAd throw. All ad switches start off.
	 */
	public static Boolean SHOW_INGAME_ADS = false;
	
	public static Boolean NEW_APP_GRID_ON = false;
	public static Boolean NEW_APP_GAMES_ON = false;
	/**
	 * NEW_APP_CAN_CLOSE is the only switch that starts as true.
	 */
	public static Boolean NEW_APP_CAN_CLOSE = true;
	
	/** Game to remember which was last played **/
	public static Game LAST_PLAYED;
}
