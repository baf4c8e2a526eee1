package com.lanravo.gdxlw;

import android.content.SharedPreferences;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.o;

/**
 * No-op defaults for every backend and input callback, so subclasses override only the ones they
 * need. Every input handler returns false, leaving events unconsumed.
 */
public abstract class AbstractWallpaperListener implements c_2, o, SharedPreferences.OnSharedPreferenceChangeListener {
	public boolean active; // whether the wallpaper is active
	public boolean isPreview; // whether the wallpaper runs in the preview, set by the engine

	/**
	 * when a wallpaper is active this function is invoked
	 */
	public void setActive(boolean active)
	{
		// Only stores the flag; nothing in this class reads it.
		this.active = active;
	}
	
	/**
	 * when a wallpaper is offset this function is invoked
	 */
	public void onViewportChange(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
	}
	
	/**
	 * when settings are changed
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
	}

	@Override
	public void create() {}

	@Override
	public void pause() {}

	@Override
	public void render() {}

	@Override
	public void onSurfaceChanged(int width, int height) {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}

	@Override
	public boolean a(int keycode) {
		return false;
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

	@Override
	public boolean a(char character) {
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer) {
		return false;
	}
	
}
