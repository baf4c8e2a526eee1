/*
 * Supplies the wallpaper service with a WaterRenderer only when the package name matches the
 * joined pieces "com.lanravo.livewallpaper.waterpro"; otherwise the listener is null. The config
 * fields and the transparent flag set here are passed straight into GdxWallpaperEngine by
 * onCreateEngine.
 */
package com.lanravo.livewallpaper.waterpro;

import com.badlogic.gdx.backends.android.a_2;
import com.lanravo.gdxlw.AbstractWallpaperListener;
import com.lanravo.gdxlw.AndroidWallpaperService;

public class WaterPro extends AndroidWallpaperService {
	
	@Override
	public AbstractWallpaperListener createListener() 
	{
		String[] strArr = {"com.", "lanravo.", "livewallpaper.", "waterpro"};
		if (getPackageName().equals(strArr[0]+strArr[1]+strArr[2]+strArr[3]))
			return new WaterRenderer(this);
		else
			return null;
	}

	@Override
	public a_2 createConfig() {
		a_2 cfg = new a_2();
		cfg.a = true;
		cfg.i = false;
		cfg.j = false;
		return cfg;
	}
	
	/**
	 * Indicate that the wallpaper requires a transparent background
	 */
	@Override
	public boolean isTransparent() 
	{
		return true;
	}

}
