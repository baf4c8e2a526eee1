/*
 * Animates water over a background image as a live wallpaper: a height grid is advanced with a
 * two-buffer ripple step and drawn as a textured mesh whose texture coordinates are shifted by the
 * height slopes. create reads the settings through onSharedPreferenceChanged with an empty key,
 * and whenever state is Setup, render first calls start, which loads the background, fits the grid
 * to it and rebuilds camera values, buffers and mesh. Each Running frame updates the camera from
 * cameraTargetX, set by TouchHandler or onViewportChange, adds random drops, runs fixed simulation
 * steps, blends the last two buffers, uploads vertices, draws and sleeps to cap the frame rate.
 */
package com.lanravo.livewallpaper.waterpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.graphics.glutils.j;
import com.badlogic.gdx.graphics.i;
import com.badlogic.gdx.graphics.u;
import com.lanravo.gdxlw.AbstractWallpaperListener;
import com.lanravo.screen.ScreenSize;

import java.util.Random;

public class WaterRenderer extends AbstractWallpaperListener
{
	// -- properties --
	State state = State.Setup;
	Boolean running = false;

	// water
	com.badlogic.gdx.math.f touchPoint = new com.badlogic.gdx.math.f();
	/**
	 * Time not yet used up by whole simulation steps; its fraction of timeStep becomes the blend
	 * weight.
	 */
	float timeAccumulator;
	float spare = 0;
	/**
	 * Half the grid width, the camera's x when not scrolled.
	 */
	float centerX;
	float cameraTargetX;
	/**
	 * Extra grid width beyond the world width; the camera target is kept within centerX plus or
	 * minus half of it.
	 */
	float scrollRange = 10.0f;
	i camera;
	TouchHandler touchHandler;
	com.badlogic.gdx.d.a gestureDetector;

	// rendering
	com.badlogic.gdx.graphics.h mesh;
	BackgroundRenderer background = new BackgroundRenderer();

	// fps
	int fps = 30;
	/**
	 * 1000 / fps in whole milliseconds; render sleeps off whatever part of it a frame did not use.
	 */
	int frameDelayMs = 0;
	long lastFrameTime = 0;
	long frameElapsed = 0;

	// settings
	SharedPreferences prefs;
	WallpaperService service;

	// vertice step
	short gridWidth = 60;
	short gridHeight = 60;
	float invGridWidth = 1.0f / gridWidth;
	float invGridHeight = 1.0f / gridHeight;

	// settings
	float timeStep = 0.033f;
	/**
	 * Half-size in cells of the square displaceAt changes, and the distance at which its falloff
	 * reaches zero.
	 */
	int rippleRadius = 3;
	float damping = 0.9f;
	/**
	 * Height added at a drop's centre; displaceAt also clamps cells to [displacement,
	 * -displacement], which is [-10, 10] with this default.
	 */
	float displacement = -10;
	boolean cameraMovement = true;

	// height maps
	float[][] heights;
	float[][] previousHeights;
	float[][] blendedHeights;
	float[][] swapBuffer;
	j shader;
	float[] vertexData;
	com.badlogic.gdx.math.c plane = new com.badlogic.gdx.math.c(new com.badlogic.gdx.math.f(), 
												new com.badlogic.gdx.math.f(1, 0, 0), new com.badlogic.gdx.math.f(0, 1, 0));
	com.badlogic.gdx.math.f lastTouchCell = new com.badlogic.gdx.math.f();

	// auto water
	boolean autoWater = true;
	/**
	 * Intervals start at 0, so both timers fire on the first Running frame and then wait random
	 * intervals in [1,4) and [1,6).
	 */
	float dropTimerA = 1;
	float dropTimerB = 2;
	float dropIntervalA = 0;
	float dropIntervalB = 0;
	Random random = new Random();
	
	// background
	boolean settingsDirty = false;
	boolean customBackground = false;
	String customBackgroundUri;
	boolean offsetEnabled = true; // scroll by gestures while no viewport offsets are reported

	// Constructor
	public WaterRenderer(WallpaperService service)
	{
		this.service = service;
		this.prefs = service.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	
	@Override
	public void create()
	{
		// On the first run the fps preference is seeded with 30; every other setting falls back to
		// the default given where it is read.
		if (prefs.getBoolean("first_time", true))
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first_time", false);
			
			if (Math.max(com.badlogic.gdx.g.b.e(), com.badlogic.gdx.g.b.f()) > 1024) { }
			fps = 30;

			editor.putString("fps", String.valueOf(fps));
			
			editor.commit();
		}
		
		// setup touch event processing
		touchHandler = new TouchHandler(this);
		gestureDetector = new com.badlogic.gdx.d.a(touchHandler);
		com.badlogic.gdx.g.d.a(gestureDetector);
		
		// detect orientation
		ScreenSize.setLandscape( service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );
		
		// register preferences listener
		if (service.getPackageName().equals("com." + "lanravo." + "livewallpaper." + "waterpro"))
			prefs.registerOnSharedPreferenceChangeListener(this);

		// manually call preference change
		onSharedPreferenceChanged(prefs, "");
	}

	/**
	 * An empty key, as passed by create, rereads every setting, marks the background for reload
	 * and restarts the frame timer; any other key updates only its own fields, and of those only
	 * smooth and the background keys send render back through start. Numeric settings are stored
	 * as strings and parsed here, so a value that is not a number throws.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
	{
		// update all setting
		if (key.equals(""))
		{
			settingsDirty = true;
			cameraMovement = prefs.getBoolean("camera_movement", true);
			autoWater = prefs.getBoolean("water_auto", true);
			rippleRadius = Integer.valueOf(prefs.getString("water_size", "3"));
			damping = Float.valueOf(prefs.getString("water_dumping", "0.9"));
			displacement = Float.valueOf(prefs.getString("water_displacement", "-10"));
			customBackground = prefs.getBoolean("custom_background", false);
			customBackgroundUri = prefs.getString("custom_background_uri", "-1");
			fps = Integer.valueOf(prefs.getString("fps", "20"));
			lastFrameTime = System.currentTimeMillis();
			// Integer division: 20 fps gives 50 ms, 30 fps gives 33 ms.
			frameDelayMs = 1000/fps;
			state = State.Setup;
		}
		else if (key.equals("smooth"))
		{
			state = State.Setup;
		}
		else if (key.equals("fps"))
		{
			fps = Integer.valueOf(prefs.getString("fps", "20"));
			lastFrameTime = System.currentTimeMillis();
			frameDelayMs = 1000/fps;
		}
		else if (key.equals("camera_movement"))
		{
			cameraMovement =  prefs.getBoolean("camera_movement", true);
		}
		// setting for water drops
		else if (key.equals("water_auto"))
		{
			autoWater = prefs.getBoolean("water_auto", true);
		}
		else if (key.equals("water_size"))
		{
			rippleRadius = Integer.valueOf(prefs.getString("water_size", "3"));
		}
		else if (key.equals("water_dumping"))
		{
			damping = Float.valueOf(prefs.getString("water_dumping", "0.9"));
		}
		else if (key.equals("water_displacement"))
		{
			displacement = Float.valueOf(prefs.getString("water_displacement", "-10"));
		}
		// background setting
		else if (key.equals("custom_background") || key.equals("custom_background_uri"))
		{
			customBackground =  prefs.getBoolean("custom_background", false);
			customBackgroundUri = prefs.getString("custom_background_uri", "-1");
			settingsDirty = true;
			state = State.Setup;
		}
	}
	
	// -- methods --
	public void start()
	{
		// setup background
		if (settingsDirty)
		{
			settingsDirty = false;
			// The load result replaces customBackground, so a failed custom load falls through to
			// the default background on the next line.
			if (customBackground) customBackground = background.loadBackgroundFromUri(customBackgroundUri, prefs.getInt("custom_orientation", 0), service);
			if (!customBackground) background.loadDefaultBackground();
		}

		// smoothing
		background.setTextureFilter(prefs.getBoolean("smooth", true));
		
		// compute fit screen size
		ScreenSize.computeWorldSize(60, 36);
		
		// Has to follow the background load, because the grid is fitted to the background texture.
		setupGrid();
		
		running = true;
		// Switching here lets the same render call go on to draw.
		state = State.Running;
	}

	// -- methods --
	private void checkOrientation()
	{
		Boolean prev = ScreenSize.landscape;
		ScreenSize.setLandscape( service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );
		// A changed orientation sends render back through start, rebuilding the grid for the new
		// world size.
		if (ScreenSize.landscape != prev) state = State.Setup;
	}
	
	private void setupGrid()
	{
		// compute grid size
		Point gridSize = ScreenSize.computeFitSize(background.texture.d(), background.texture.e(), ScreenSize.getWorldWidth(), ScreenSize.getWorldHeight());
		// The grid comes from ScreenSize.computeFitSize on the background texture and the world
		// size, so it can be wider than the world; that excess becomes scrollRange.
		gridWidth = (short)gridSize.x;
		gridHeight = (short)gridSize.y;
		invGridWidth = 1.0f / gridWidth;
		invGridHeight = 1.0f / gridHeight;
		
		// setup camera
		if (camera == null)
			camera = new i(ScreenSize.getWorldWidth(), ScreenSize.getWorldHeight());		
		camera.j = ScreenSize.getWorldWidth();
		camera.k = ScreenSize.getWorldHeight();
		// The x argument reduces to gridWidth / 2, the same as centerX (world 60, grid 80: 30 -
		// (-10) = 40), and y likewise to gridHeight / 2.
		camera.a.a(ScreenSize.getWorldWidth()/2.0f - (ScreenSize.getWorldWidth() - gridWidth)/2.0f, 
				   ScreenSize.getWorldHeight()/2.0f - (ScreenSize.getWorldHeight() - gridHeight)/2.0f, 0);
		camera.a();

		centerX = gridWidth/2.0f;
		cameraTargetX = centerX;
		// With grid 80 and world 60 this is 20, so the camera target stays within 40 plus or minus
		// 10.
		scrollRange = gridWidth - ScreenSize.getWorldWidth();

		// create objects
		createShader();
		createMesh();
		
		// init touch handler
		touchHandler.setSegmentCount(5);
	}

	private void createShader()
	{
		// Built once and reused across rebuilds.
		if (shader == null)
		{
			// The vertex shader turns the y slope offset o into a brightness added to the texture
			// colour: 4o - (3o)^2 clamped to [-0.2, 1], so o = 0.1 gives 0.31 while o = -0.1 is
			// clamped to -0.2 and darkens.
			shader = new j("attribute vec4 a_position;                                                       \n"
					+ "attribute vec2 a_texCoord0;                                                      \n"
					+ "attribute vec2 a_texCoordOffset;                                                 \n"
					+ "                                                                                 \n"
					+ "varying float v_light;                                                           \n"
					+ "varying vec2 v_texCoord0;                                                        \n"
					+ "                                                                                 \n"
					+ "uniform mat4  u_projTrans;                                                       \n"
					+ "                                                                                 \n"
					+ "void main()                                                                      \n"
					+ "{                                                                                \n"
					+ "\tgl_Position = u_projTrans * a_position;                                       \n"
					+ "\tv_texCoord0 = a_texCoord0;                                                    \n"
					+ "                                                                                 \n" 
					+ "\tv_light = (a_texCoordOffset.y * 4.0) - pow(a_texCoordOffset.y * 3.0, 2.0);    \n"
					+ "\tv_light = v_light < -0.2 ? -0.2 : v_light > 1.0 ? 1.0 : v_light;              \n"
					+ "}                                                                                \n" ,
					"#ifdef GL_ES                                                         \n"
					+ "precision mediump float;                                             \n"
					+ "#endif                                                               \n"
					+ "                                                                     \n"
					+ "varying float v_light;                                               \n"
					+ "varying vec2 v_texCoord0;                                            \n"
					+ "                                                                     \n"
					+ "uniform sampler2D u_texture;                                         \n"
					+ "                                                                     \n"
					+ "void main()                                                          \n"
					+ "{                                                                    \n"
					+ "\tgl_FragColor = texture2D(u_texture, v_texCoord0.xy) + v_light;    \n"
					+ "}                                                                    \n");
			
			if (!shader.b())
				throw new IllegalStateException(shader.a());
		}
	}

	private void createMesh()
	{		
		if (mesh != null) mesh.c();
		// All buffers are reallocated zeroed, so a rebuild discards current ripples; vertexData
		// holds 7 floats per vertex, matching the 3 position and 2 + 2 texture floats written by
		// buildVertices.
		heights = new float[gridWidth+1][gridHeight+1];
		previousHeights = new float[gridWidth+1][gridHeight+1];
		blendedHeights = new float[gridWidth+1][gridHeight+1];
		vertexData = new float[(gridWidth+1) * (gridHeight+1) * 7];

		// The index count gridWidth * gridHeight * 6 is two triangles per cell, the amount
		// buildIndices writes.
		mesh = new com.badlogic.gdx.graphics.h(true, (gridWidth+1) * (gridHeight+1), gridWidth * gridHeight * 6,
									 new u(0, 3, "a_position"),
									 new u(3, 2, "a_texCoord0"), 
									 new u(3, 2, "a_texCoordOffset"));

		buildIndices();
		// previousHeights is all zeros here, so the first upload is a flat grid.
		buildVertices(previousHeights);
	}

	private void buildIndices()
	{
		short[] indices = new short[gridWidth * gridHeight * 6];

		int i = 0;
		for (short t = 0; t < gridHeight; t++)
		{
			// Vertex k of row t is (gridWidth+1) * t + k; each cell gives triangles (k, k+1,
			// k+W+1) and (k+1, k+W+2, k+W+1) with W = gridWidth, e.g. 0,1,61 and 1,62,61 for the
			// first cell at W = 60. Indices are shorts, so vertex numbers must stay within the
			// short range.
			short step = (short)((gridWidth + 1) * t);

			for (int tri = 0; tri < gridWidth; tri++)
			{
				indices[i++] = step;
				indices[i++] = (short)((step + 1));
				indices[i++] = (short)((gridWidth + step + 1));
				indices[i++] = (short)((step + 1));
				indices[i++] = (short)((gridWidth + step + 2));
				indices[i++] = (short)((gridWidth + step + 1));
				step++;
			}
		}

		mesh.a(indices);
	}

	private void buildVertices(float[][] height)
	{
		int iV = 0;

		// generate height map
		for (int y = 0; y <= gridHeight; ++y)
		{
			for (int x = 0; x <= gridWidth; ++x)
			{
				// compute normal
				float dx = 0;
				float dy = 0;
				// Slopes are differences across neighbours (left minus right, below minus above);
				// edge vertices get zero, so the border never shifts.
				if (x > 0 && x < gridWidth && y > 0 && y < gridHeight)
				{
					dx = height[x-1][y] - height[x+1][y];
					dy = height[x][y-1] - height[x][y+1];
				}
					
				vertexData[iV++] = x; // pos x
				vertexData[iV++] = y; // pos y
				vertexData[iV++] = 0; // pos z
				// Texture coordinates are the vertex position shifted by the slope and scaled to
				// 0..1, with v flipped: at x = 30 on a 60-wide grid, dx = 0 gives u = 0.5 and dx =
				// 1.2 gives 0.52.
				vertexData[iV++] = (x + dx) * invGridWidth; // tex u
				vertexData[iV++] = 1.0f - (y + dy) * invGridHeight; // tex v
				// The scaled slope alone feeds a_texCoordOffset for the shader's lighting.
				vertexData[iV++] = dx * invGridWidth; // offset x
				vertexData[iV++] = dy * invGridHeight; // offset y
			}
		}

		mesh.a(vertexData);
	}

	private void propagate()
	{
		// compute heights
		for (int i = 0; i < gridHeight + 1; ++i)
		{
			for (int j = 0; j < gridWidth + 1; ++j)
			{
				// calculate the new height
				if (j > 0 && j < gridWidth && i > 0 && i < gridHeight)
				{
					// Half the sum of the four neighbours in heights minus the older value held in
					// previousHeights, written back in place: neighbours 2, 2, 2, 2 and old value
					// 1 give 3. Border cells skip this and only decay.
					previousHeights[j][i] = (heights[j - 1][i] + heights[j + 1][i] + heights[j][i + 1] + heights[j][i - 1]) / 2 - previousHeights[j][i];
					
					// prevent high displacement
					if (previousHeights[j][i] > 30) previousHeights[j][i] = 30;
				}
				// With damping 0.9 each step removes a tenth of every cell's value, border cells
				// included.
				previousHeights[j][i] = previousHeights[j][i] * damping;
			}
		}
	}
	
	/**
	 * Mixes the two newest buffers per cell: alpha 1 gives heights, alpha 0 gives previousHeights.
	 */
	private void blendHeights(float alpha)
	{
		// blend height
		for (int i = 0; i < gridHeight; ++i)
			for (int j = 0; j < gridWidth; ++j)
				blendedHeights[j][i] = heights[j][i] * alpha + (1 - alpha) * previousHeights[j][i];
	}

	@Override
	public void onViewportChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		// Calls one to four after resume only count; from the fifth, offsetEnabled is cleared,
		// which stops TouchHandler's drag scrolling.
		if (state == State.Running)
		{
			// offsets reported: stop scrolling by gestures
			if (offsetChangeCount > 3) offsetEnabled = false;
			else offsetChangeCount++;
			if (!offsetEnabled)
			{
				// xOffset 0 gives centerX - scrollRange / 2, 0.5 the centre and 1 centerX +
				// scrollRange / 2; previews and disabled camera movement stay centred.
				if (isPreview) cameraTargetX = centerX;
				else if (cameraMovement) cameraTargetX = centerX - (0.5f - xOffset) * scrollRange;
				else cameraTargetX = centerX;
			}
		}
	}

	/**
	 * Adds a dome to previousHeights over cells within rippleRadius of (v.a, v.b) on each axis,
	 * clipped to the grid with exclusive upper bounds. The weight is cos(1.57 * s / rippleRadius)
	 * with s the square root of v.d(xi, yi, 0), floored at 0: with radius 3, s = 1.5 gives about
	 * 0.71, so displacement -10 adds about -7.1.
	 */
	void displaceAt(com.badlogic.gdx.math.f v)
	{
		for (int yi = Math.max(0, (int)v.b - rippleRadius); yi < Math.min(gridHeight, (int)v.b + rippleRadius); yi++)
		{
			for (int xi = Math.max(0, (int)v.a - rippleRadius); xi < Math.min(gridWidth, (int)v.a + rippleRadius); xi++)
			{
				float h = previousHeights[xi][yi] + displacement * Math.max(0, (float)Math.cos(1.57f * Math.sqrt(v.d(xi, yi, 0)) / rippleRadius));

				// Keeps repeated drops from piling up past the displacement magnitude.
				if (h < displacement) h = displacement;
				else if (h > -displacement) h = -displacement;

				previousHeights[xi][yi] = h;
			}
		}
	}
	
	// -- interfaced methods --
	@Override
	public void render()
	{
		if (com.badlogic.gdx.g.b.a())
		{
			if (state == State.Setup)
			{
				start();
			}
			// Reached in the same call that ran start. A tenth of the gap between cameraTargetX
			// and camera.a.a goes to camera.a each frame, e.g. 1.0 for a gap of 10.
			if (state == State.Running)
			{
				// camera scrolling
				camera.a((cameraTargetX - camera.a.a) * 0.1f, 0, 0);
				camera.a();
				
				// random drops
				if (autoWater)
				{
					dropTimerA += com.badlogic.gdx.g.b.g();
					// A timer fires once it reaches its interval, restarts at 0 with a new random
					// interval and drops at a random cell; both timers reuse touchPoint,
					// overwriting any touch position held there.
					if (dropTimerA >= dropIntervalA)
					{
						dropTimerA = 0.0f;
						dropIntervalA = random.nextFloat() * 3.0f + 1.0f;
						touchPoint.a = random.nextInt(gridWidth);
						touchPoint.b = random.nextInt(gridHeight);

						displaceAt(touchPoint);
					}
					dropTimerB += com.badlogic.gdx.g.b.g();
					if (dropTimerB >= dropIntervalB)
					{
						dropTimerB = 0.0f;
						dropIntervalB = random.nextFloat() * 5.0f + 1.0f;
						touchPoint.a = random.nextInt(gridWidth);
						touchPoint.b = random.nextInt(gridHeight);

						displaceAt(touchPoint);
					}
				}
				
				// simulate water
				timeAccumulator += com.badlogic.gdx.g.b.g();
				// With timeStep 0.033 and 0.07 accumulated, two steps run and 0.004 remains. Each
				// propagate leaves the new state in previousHeights, so the swap makes it heights
				// and hands the older buffer to the next step.
				while (timeAccumulator > timeStep)
				{
					propagate();
					swapBuffer = previousHeights;
					previousHeights = heights;
					heights = swapBuffer;
					timeAccumulator -= timeStep;
				}
				
				// alpha blend
				blendHeights(timeAccumulator / timeStep);
				// The leftover fraction, 0.004 / 0.033 or about 0.12 above, blends the buffers
				// before upload, smoothing motion between steps.
				buildVertices(blendedHeights);

				com.badlogic.gdx.g.j.glViewport(0, 0, com.badlogic.gdx.g.b.e(), com.badlogic.gdx.g.b.f());
				com.badlogic.gdx.g.j.glClearColor(0, 0, 0, 1);
				com.badlogic.gdx.g.j.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	
				// Drawing errors are printed rather than thrown, so the frame cap below still
				// runs.
				try {
					background.texture.b();
					
					shader.d();
					shader.a("u_projTrans", camera.f);
					shader.a("u_texture", 0);
					mesh.a(shader, GLES20.GL_TRIANGLES);
					shader.e();
				}
				catch (Exception e) { e.printStackTrace(); }
	
				// wait if render too fast
				try
				{
					// With 50 ms per frame and 30 ms used the thread sleeps 20 ms; lastFrameTime
					// is stamped after any sleep, so the next frame is measured from then.
					frameElapsed = System.currentTimeMillis() - lastFrameTime;
					if (frameElapsed < frameDelayMs)
					{
						Thread.sleep(frameDelayMs - frameElapsed);
						lastFrameTime = System.currentTimeMillis();
					}
					else lastFrameTime = System.currentTimeMillis();
				}
				catch (Throwable t) { t.printStackTrace(); }
			}
		}
	}

	@Override
	public void pause()
	{
	}
	
	/**
	 * onViewportChange clears offsetEnabled once this passes 3.
	 */
	int offsetChangeCount = 0; // viewport offset changes since resume
	
	@Override
	public void resume()
	{
		// count offset changes anew
		offsetChangeCount = 0;
	}
	
	@Override
	public void dispose()
	{
		// Undoes the listener registration from create. The c() calls on mesh, shader and texture
		// share one try, so a failure silently skips the rest.
		if (prefs != null) prefs.unregisterOnSharedPreferenceChangeListener(this);
		
		try {
			if (mesh != null) mesh.c();
			if (shader != null) shader.c();
			if (background != null) background.texture.c();
		} catch (Exception e) { /* ignore */ }
	}
	
	/**
	 * Only re-checks orientation; any rebuild then happens on the next render through Setup.
	 */
	@Override
	public void onSurfaceChanged(int width, int height)
	{
		// re-check orientation
		checkOrientation();

	}
}
