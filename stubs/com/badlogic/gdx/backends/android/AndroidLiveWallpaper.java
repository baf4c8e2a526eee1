package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.os.Handler;

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.c_2;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's Android live-wallpaper backend, with no GL: it sets g's fields and runs the
 * listener's frames on a Handler of the thread that creates it, while the wallpaper is visible.
 */
public class AndroidLiveWallpaper implements Graphics, GL20, Runnable {
	private static final long FRAME_DELAY_MS = 16;
	public final AndroidInput input = new AndroidInput();
	private final c_2 listener;
	private final a_2 config;
	private final Handler handler = new Handler();
	private final List<Runnable> runnables = new ArrayList<>();
	private int width, height;
	private boolean created, sizeChanged, running;
	private long lastFrameNanos;
	private float deltaTime;

	/** transparent: whether a real renderer would make the surface translucent; none runs here */
	public AndroidLiveWallpaper(Context context, c_2 listener, a_2 config, boolean transparent) {
		this.listener = listener;
		this.config = config;
		g.b = this;
		g.j = this;
		g.d = input;
		g.e = new AndroidFiles(context.getAssets());
	}

	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
	}

	public void onResume() {
		if (running)
			return;
		running = true;
		lastFrameNanos = 0;
		if (created)
			listener.resume();
		handler.post(this);
	}

	public void onPause() {
		if (!running)
			return;
		running = false;
		handler.removeCallbacks(this);
		if (created)
			listener.pause();
	}

	public void onDestroy() {
		onPause();
		if (created)
			listener.dispose();
	}

	public synchronized void postRunnable(Runnable runnable) {
		runnables.add(runnable);
	}

	/** one frame */
	@Override
	public void run() {
		long now = System.nanoTime();
		deltaTime = lastFrameNanos == 0 ? 0 : (now - lastFrameNanos) / 1e9f;
		lastFrameNanos = now;
		if (!created) {
			listener.create();
			created = true;
		}
		if (sizeChanged) {
			sizeChanged = false;
			listener.onSurfaceChanged(width, height);
		}
		List<Runnable> queued;
		synchronized (this) {
			queued = new ArrayList<>(runnables);
			runnables.clear();
		}
		for (Runnable runnable : queued)
			runnable.run();
		input.processEvents();
		listener.render();
		if (running)
			handler.postDelayed(this, FRAME_DELAY_MS);
	}

	@Override
	public boolean a() {
		return config.a;
	}

	@Override
	public int e() {
		return width;
	}

	@Override
	public int f() {
		return height;
	}

	@Override
	public float g() {
		return deltaTime;
	}

	/**
	 * These GL calls do nothing in this stub, whereas libGDX's Android GL20 passes them on to
	 * OpenGL ES.
	 */
	@Override
	public void glViewport(int x, int y, int width, int height) {
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	@Override
	public void glClear(int mask) {
	}
}
