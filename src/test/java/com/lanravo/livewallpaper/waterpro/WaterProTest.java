/*
 * Runs WaterPro's engine through Start and checks the renderer's fields directly. The checks cover
 * world and grid sizes per surface, the background chosen, tap ripples, camera panning from drags
 * and launcher offsets, rebuilding on rotation, preferences reaching the renderer, custom
 * backgrounds and displaceAt's limits. Each run destroys the previous engine and gives the new one
 * 100 ms of frames. The "settings" preferences file keeps its values between runs within one test.
 */
package com.lanravo.livewallpaper.waterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.a_2;
import com.badlogic.gdx.math.f;
import com.lanravo.screen.ScreenSize;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper at work, with WaterPro's engine run as the system runs it. */
@RunWith(RobolectricTestRunner.class)
public class WaterProTest {
	WallpaperService.Engine engine;
	/**
	 * The same file the renderer reads. settingsReachTheRenderer shows that its commits reach the
	 * renderer with no frame in between.
	 */
	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);

	WaterRenderer run(boolean preview, int width, int height) throws Exception
	{
		// Destroying the old engine first stops its frames, which would otherwise keep re-posting
		// on the shared looper beside the new engine's.
		if (engine != null) engine.onDestroy();
		engine = Start.startEngine(preview, width, height);
		Start.frames(100);
		return Start.renderer(engine);
	}

	@After
	public void destroy()
	{
		if (engine != null) engine.onDestroy();
	}

	/** flat water, no random drops */
	void calm(WaterRenderer renderer)
	{
		// Both buffers are zeroed in place, so the renderer keeps the same arrays it already
		// holds.
		prefs.edit().putBoolean("water_auto", false).commit();
		for (float[][] heights : new float[][][] { renderer.heights, renderer.previousHeights })
			for (float[] column : heights) Arrays.fill(column, 0);
	}

	@Test
	public void runsWithDropsDrawnEachFrame() throws Exception
	{
		WaterRenderer renderer = run(false, 480, 800);
		// A 480x800 surface gives a 36x60 world, a 60x60 grid and a background whose texture.d()
		// is 1024.
		assertEquals(36, ScreenSize.getWorldWidth());
		assertEquals(60, ScreenSize.getWorldHeight());
		assertEquals(1024, renderer.background.texture.d());
		assertEquals(60, renderer.gridWidth);
		assertEquals(60, renderer.gridHeight);
		float[] vertices = renderer.mesh.vertices;
		// The mesh has (60+1)x(60+1) vertices of 7 floats each. The loop reads the sixth float of
		// every vertex, which the assertion treats as non-zero only where the water slopes.
		assertEquals(61 * 61 * 7, vertices.length);
		boolean sloped = false;
		for (int i = 5; i < vertices.length; i += 7) sloped |= vertices[i] != 0;
		assertTrue("random drops move the water", sloped);
		Start.frames(16);
		// vertices still points at the old array. If the frame refilled that same array in place,
		// the two would compare equal, so this passes only when a new array with different
		// contents has been installed.
		assertFalse(Arrays.equals(vertices, renderer.mesh.vertices));
	}

	@Test
	public void smallScreenLoadsLowBackground() throws Exception
	{
		// A 320x480 surface picks the background whose texture.d() is 512 instead of 1024.
		assertEquals(512, run(false, 320, 480).background.texture.d());
	}

	@Test
	public void tapRipplesUnderTheFinger() throws Exception
	{
		WaterRenderer renderer = run(false, 480, 800);
		calm(renderer);
		// a quarter in from the left, a quarter down: world 36x60 around the grid's centre 30,30
		Start.touch(engine, MotionEvent.ACTION_DOWN, 120, 200);
		Start.touch(engine, MotionEvent.ACTION_UP, 120, 200);
		Start.frames(16);
		// Cell 21,45 lies near the tap and must have moved. Cell 40,10 lies far across the grid
		// and must still be exactly 0 after one frame.
		assertNotEquals(0, renderer.blendedHeights[21][45], 0.01f);
		assertEquals(0, renderer.blendedHeights[40][10], 0);
	}

	@Test
	public void offsetsAndDragsPanTheCamera() throws Exception
	{
		WaterRenderer renderer = run(false, 480, 800);
		// before any offsets, a drag to the right pans left
		Start.touch(engine, MotionEvent.ACTION_DOWN, 240, 400);
		Start.touch(engine, MotionEvent.ACTION_MOVE, 300, 400);
		Start.frames(16);
		// A 60-pixel drag to the right moves the target from 30 to 29.7, which is 0.005 per pixel
		// in the opposite direction.
		assertEquals(29.7f, renderer.cameraTargetX, 0.001f);
		// the launcher's first four offset changes are only counted
		for (int i = 0; i < 4; i++) engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		Start.frames(16);
		assertEquals(29.7f, renderer.cameraTargetX, 0.001f);
		// The fifth change takes effect. After 500 ms of frames the target is 30 - 24/2 = 18, and
		// camera.a.a must be within 0.5 of it.
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		Start.frames(500);
		assertEquals(30 - 24 / 2f, renderer.cameraTargetX, 0.001f);
		assertEquals(18, renderer.camera.a.a, 0.5f);

		// With camera_movement off, the next offset change puts the target back at the centre, 30.
		prefs.edit().putBoolean("camera_movement", false).commit();
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		Start.frames(16);
		assertEquals(30, renderer.cameraTargetX, 0.001f);

		prefs.edit().putBoolean("camera_movement", true).commit();
		// camera_movement is turned back on first, so only the preview flag is under test: a
		// preview engine stays at 30 even after five changes.
		renderer = run(true, 480, 800);
		for (int i = 0; i < 5; i++) engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		Start.frames(16);
		assertEquals(30, renderer.cameraTargetX, 0.001f);
	}

	@Test
	public void rotationRebuildsWorldAndGrid() throws Exception
	{
		WaterRenderer renderer = run(false, 480, 800);
		com.badlogic.gdx.graphics.h portraitMesh = renderer.mesh;
		// The configuration is switched to landscape before the 800x480 surface change, so both
		// agree. The world then becomes 60x36 and a new mesh is built.
		RuntimeEnvironment.setQualifiers("+land");
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
		Start.frames(16);
		assertEquals(60, ScreenSize.getWorldWidth());
		assertEquals(36, ScreenSize.getWorldHeight());
		assertNotSame(portraitMesh, renderer.mesh);
		assertEquals(36f, renderer.camera.k, 0);
	}

	@Test
	public void settingsReachTheRenderer() throws Exception
	{
		WaterRenderer renderer = run(false, 480, 800);
		// Each value is checked right after its commit, with no frame run. An fps of "60" gives a
		// frame delay of 16 ms, which is 1000/60 rounded down.
		prefs.edit().putString("fps", "60").commit();
		assertEquals(16, renderer.frameDelayMs);
		prefs.edit().putString("water_size", "5").commit();
		assertEquals(5, renderer.rippleRadius);
		prefs.edit().putString("water_dumping", "0.95").commit();
		assertEquals(0.95f, renderer.damping, 0);
		prefs.edit().putString("water_displacement", "-20").commit();
		assertEquals(-20f, renderer.displacement, 0);
		prefs.edit().putBoolean("water_auto", false).commit();
		assertFalse(renderer.autoWater);
		prefs.edit().putBoolean("camera_movement", false).commit();
		assertFalse(renderer.cameraMovement);
		// Turning smooth off puts the renderer back in Setup, and the next frame makes it Running
		// again.
		prefs.edit().putBoolean("smooth", false).commit();
		assertEquals(State.Setup, renderer.state);
		Start.frames(16);
		assertEquals(State.Running, renderer.state);
	}

	@Test
	public void customBackgroundShownWithOrientationOrDefaultWhenUnreadable() throws Exception
	{
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CustomImage.jpg");
		try (FileOutputStream out = new FileOutputStream(picture))
		{
			// A 300x200 JPEG shown with orientation 90 gives a texture.d() of 200 and a
			// texture.e() of 300. The grid becomes 40x60, the same 2:3 ratio.
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		WaterRenderer renderer = run(false, 480, 800);
		prefs.edit().putString("custom_background_uri", Uri.fromFile(picture).toString())
				.putInt("custom_orientation", 90).putBoolean("custom_background", true).commit();
		Start.frames(16);
		assertEquals(200, renderer.background.texture.d());
		assertEquals(300, renderer.background.texture.e());
		assertEquals(40, renderer.gridWidth);
		assertEquals(60, renderer.gridHeight);

		// With the URI pointing at a file that does not exist, the renderer drops the custom
		// background and loads the default again.
		prefs.edit().putString("custom_background_uri", Uri.fromFile(new File(picture + ".gone")).toString()).commit();
		Start.frames(16);
		assertFalse(renderer.customBackground);
		assertEquals(1024, renderer.background.texture.d());
	}

	@Test
	public void screenSizeExamples()
	{
		// The backend's constructor points g's fields at itself, with a surface of 1280x752. A
		// null listener works here because no frame ever runs.
		new AndroidLiveWallpaper(RuntimeEnvironment.getApplication(), null, new a_2(), false).onSurfaceChanged(1280, 752);
		ScreenSize.setLandscape(true);
		ScreenSize.computeWorldSize(800, 480);
		assertEquals(817, ScreenSize.getWorldWidth());
		assertEquals(480, ScreenSize.getWorldHeight());
		assertEquals(15f, ScreenSize.pixelsPerUnit, 0);
		// Fitting keeps the aspect ratio and covers the whole surface by taking the larger scale.
		// For 512x512 into 480x800, max(0.9375, 1.5625) gives 800x800. For 200x500, max(2.4, 1.6)
		// gives 480x1200.
		assertEquals(new Point(800, 800), ScreenSize.computeFitSize(512, 512, 480, 800));
		assertEquals(new Point(480, 1200), ScreenSize.computeFitSize(200, 500, 480, 800));
	}

	@Test
	public void displaceAtClampsAndStaysInTheGrid() throws Exception
	{
		WaterRenderer renderer = run(false, 480, 800);
		calm(renderer);
		// Two displacements at the same cell of calm water leave -10 there in previousHeights.
		renderer.displaceAt(new f(10, 10, 0));
		renderer.displaceAt(new f(10, 10, 0));
		assertEquals(-10f, renderer.previousHeights[10][10], 0);
		// A cell already at 25 ends at 10 after one displacement, so the result is held at 10 from
		// above.
		renderer.previousHeights[20][20] = 25;
		renderer.displaceAt(new f(20, 20, 0));
		assertEquals(10f, renderer.previousHeights[20][20], 0);
		// A point at 60,60 leaves cell 60,60 at 0 while 59,59 goes below 0, so the effect stays
		// inside the grid.
		renderer.displaceAt(new f(60, 60, 0));
		assertEquals(0, renderer.previousHeights[60][60], 0);
		assertTrue(renderer.previousHeights[59][59] < 0);
	}
}
