/*
 * Helpers the tests share, plus a runnable demo. startEngine builds and shows WaterPro's engine.
 * frames advances the main looper, which is where the backend's Handler runs each frame. touch
 * queues touches for the next frame. renderer pulls the WaterRenderer out of the engine. A caller
 * starts an engine, then alternates touches or offset changes with frames before reading the
 * renderer's fields.
 */
package com.lanravo.livewallpaper.waterpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.lanravo.screen.ScreenSize;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start. Robolectric is the Android host here, so this plays the system's part: it runs
 * WaterPro's engine on a 480x800 surface, taps it, opens Settings, updates the widget and launches
 * AppLauncher, printing what came back. The tests start the engine through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Creates WaterPro's engine as the system does and makes it visible on a surface of this size. */
	static WallpaperService.Engine startEngine(boolean preview, int width, int height) throws Exception
	{
		// setupService creates WaterPro and runs its onCreate; onCreateEngine is then called
		// directly, without the attach step the system would perform.
		WallpaperService.Engine engine = Robolectric.setupService(WaterPro.class).onCreateEngine();
		// the system's attach can't run here: isPreview() reads the wrapper it would have made
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		// allocateInstance creates the wrapper without running any constructor, so every field
		// keeps its default value except mIsPreview, which is set next.
		Object wrapper = ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		// The order matters: onCreate builds the backend, which the size and visibility calls then
		// use. Becoming visible posts the first frame, and that frame only runs once the looper is
		// advanced.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}

	static WaterRenderer renderer(WallpaperService.Engine engine)
	{
		// Reads the engine's listener field by name and casts it on assignment; a renamed field or
		// a listener of another type fails here.
		return ReflectionHelpers.getField(engine, "listener");
	}

	/** Lets the frames of this many milliseconds run. */
	static void frames(long ms)
	{
		// Idling runs whatever falls due in that span, including the backend's frames, which
		// re-post themselves every 16 ms, so 100 ms gives about seven frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(WallpaperService.Engine engine, int action, float x, float y)
	{
		// Down time, event time and meta state are all 0, with one pointer. The event is only
		// queued and reaches the renderer on the next frame, so callers advance frames afterwards.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void start() throws Exception
	{
		WallpaperService.Engine engine = startEngine(false, 480, 800);
		WaterRenderer renderer = renderer(engine);
		int drawn = 0;
		float[] lastVertices = null;
		// Each 16 ms step gives about one frame. A frame counts as drawn only if the mesh now
		// holds a different vertex array object, compared by reference.
		for (int ms = 0; ms < 2000; ms += 16)
		{
			frames(16);
			if (renderer.mesh != null && renderer.mesh.vertices != lastVertices)
			{
				drawn++;
				lastVertices = renderer.mesh.vertices;
			}
		}
		// cell starts at the centre pixel of the 480x800 surface. After camera.a, its a and b
		// serve as indices into blendedHeights, which are read before and after the tap.
		com.badlogic.gdx.math.f cell = new com.badlogic.gdx.math.f(240, 400, 0);
		renderer.camera.a(cell);
		float before = renderer.blendedHeights[(int) cell.a][(int) cell.b];
		// A down and an up at the same point with no move between them; the following frame
		// handles it.
		touch(engine, MotionEvent.ACTION_DOWN, 240, 400);
		touch(engine, MotionEvent.ACTION_UP, 240, 400);
		frames(16);
		System.out.println("wallpaper: world " + ScreenSize.getWorldWidth() + "x" + ScreenSize.getWorldHeight()
				+ ", grid " + renderer.gridWidth + "x" + renderer.gridHeight + ", " + drawn + " frames drawn in 2 s"
				+ ", tap at cell " + (int) cell.a + "," + (int) cell.b + " moved the water there from "
				+ before + " to " + renderer.blendedHeights[(int) cell.a][(int) cell.b]);
		// Destroying the engine pauses the backend, so it posts no more frames while Settings, the
		// widget and the launcher run on the same looper.
		engine.onDestroy();

		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		frames(100);
		System.out.println("settings: opened, 'settings' enabled " + settings.findPreference("settings").isEnabled()
				+ ", licence check says \"" + ShadowToast.getTextOfLatestToast() + "\"");

		AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int id = shadowOf(widgets).createWidget(SettingWidget.class, R.layout.widget);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.imageButton).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("widget " + id + ": its button opens " + opened.getComponent().getClassName());

		Activity launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		Intent preview = shadowOf(launcher).getNextStartedActivity();
		System.out.println("launcher: starts " + preview.getAction() + " for "
				+ preview.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
				+ ", finishing " + launcher.isFinishing());
	}
}
