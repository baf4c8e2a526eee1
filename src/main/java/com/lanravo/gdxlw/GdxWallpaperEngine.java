/*
 * Connects one wallpaper engine's callbacks to a libGDX AndroidLiveWallpaper backend. onCreate
 * builds the backend. The later callbacks pass surface size, visibility, launcher offsets, touches
 * and destruction on to it. Every other callback uses the backend field, so onCreate must run
 * before any of them. Visibility is first copied into the listener's active flag, and only then is
 * the backend paused or resumed.
 */
package com.lanravo.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.a_2;

/**
 * Hands the system's wallpaper callbacks to the libGDX backend, which runs the listener's frames.
 */
public class GdxWallpaperEngine extends WallpaperService.Engine {
	/**
	 * The tests' Start.renderer reads this field by name through reflection, so renaming it breaks
	 * them.
	 */
	final AbstractWallpaperListener listener;
	private final AndroidWallpaperService service;
	private final a_2 config;
	private final boolean transparent;
	private AndroidLiveWallpaper backend;

	public GdxWallpaperEngine(AndroidWallpaperService service, AbstractWallpaperListener listener, a_2 config,
			boolean transparent)
	{
		service.super();
		this.service = service;
		this.listener = listener;
		this.config = config;
		this.transparent = transparent;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder)
	{
		setTouchEventsEnabled(true);
		// isPreview() is read only once, at creation, so the listener keeps that value for the
		// engine's whole life.
		listener.isPreview = isPreview();
		backend = new AndroidLiveWallpaper(service, listener, config, transparent);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		backend.onSurfaceChanged(width, height);
	}

	@Override
	public void onVisibilityChanged(boolean visible)
	{
		listener.setActive(visible);
		if (visible)
			backend.onResume();
		else
			backend.onPause();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset)
	{
		// runs on the frame's thread
		backend.postRunnable(new ResizeRunnable(this, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset));
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		backend.input.onTouch(event);
	}

	@Override
	public void onDestroy()
	{
		backend.onDestroy();
	}
}
