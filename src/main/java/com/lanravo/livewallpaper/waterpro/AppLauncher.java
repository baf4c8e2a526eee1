/*
 * An activity with no screen of its own: on creation it asks the system to open the live-wallpaper
 * chooser showing WaterPro's preview, then finishes at once.
 */
package com.lanravo.livewallpaper.waterpro;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher icon: opens the live wallpaper's preview.
 */
public class AppLauncher extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, WaterPro.class));
		startActivity(intent);
		finish();
	}
}
