/*
 * Creates one AdManager and one CustomAdManager lazily and hands the same instance out on each
 * later call. The AdManager is built only when at least one of the three Settings ad flags is
 * true; otherwise getAdManager returns null, so callers must check for it.
 */
package com.dordelor.app;

import android.app.Application;

import com.dordelor.utils.AdManager;
import com.dordelor.utils.CustomAdManager;
import com.dordelor.utils.Settings;

public class GameApp extends Application{
	private AdManager mAdManager;
	private CustomAdManager mCustomAdManager;
	
	public AdManager getAdManager() {		
		if (mAdManager == null) 
        	if(Settings.SHOW_GRID_ADS || Settings.SHOW_GAME_ADS || Settings.SHOW_INGAME_ADS)
        		mAdManager = new AdManager(this);  
        
		return mAdManager;
	}
	
	public CustomAdManager getCustomAdManager() {
		if (mCustomAdManager == null) 
			mCustomAdManager = new CustomAdManager();
		
		return mCustomAdManager;
	}
	
}
