package com.lanravo.gdxlw;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.a_2;

/**
 * Each engine gets a fresh listener and config from the subclass, so these factories run once per
 * onCreateEngine call.
 */
public abstract class AndroidWallpaperService extends WallpaperService {
	
	private final String tag = "AndroidWallpaperService";
	
	@Override
	public void onCreate() 
	{
		super.onCreate();	
	}
	
	@Override
	public Engine onCreateEngine() 
	{
		// createListener may return null, and that value is passed to the engine unchanged.
		return new GdxWallpaperEngine(this, createListener(), createConfig(),
				isTransparent());
	}

	
	public abstract AbstractWallpaperListener createListener();
	
	public abstract a_2 createConfig();
	
	/**
	 * Indicate that the wall-paper requires a transparent background.
	 * 
	 * @return true if the background shall be transparent, false otherwise
	 */
	public boolean isTransparent() {
		return false;
	}
}
