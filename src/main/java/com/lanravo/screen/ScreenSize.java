package com.lanravo.screen;

import android.graphics.Point;
import android.os.Build;
import android.util.Log;

import com.badlogic.gdx.g;

/**
 * Computes the world size from the screen size and the size reported by the graphics backend.
 */

public class ScreenSize {

	/**
	 * Both values are written only by computeWorldSize and keep their previous values until it
	 * runs.
	 */
	public static int worldWidth, worldHeight;
	// units how much pixels are inside a unit on screen.
	public static float pixelsPerUnit;
	/**
	 * Boxed Boolean: setLandscape must be called before computeWorldSize, or unboxing the null
	 * value throws NullPointerException.
	 */
	public static Boolean landscape;
	public static int defaultValue = 0;
	
	public static void setLandscape(Boolean val)
	{
		landscape = val;
		Log.v("WorldSize", "Landscape: " + landscape);
	}
	
	/**
	 * Scales the backend size to cover the screen. The dimensions are first put in the same order
	 * as the screen's. Example: landscape 800x480 screen and 1280x752 world give ratios 0.625 and
	 * 0.638; the larger one wins, so the world becomes 817x480.
	 */
	public static void computeWorldSize(int screenwidth, int screenheight)
	{
		int screenD1, screenD2;
		
		if (landscape)
		{
			screenD1 = screenwidth;
			screenD2 = screenheight;
		} else {
			screenD1 = screenheight;
			screenD2 = screenwidth;
		}
		
		int worldd1 = g.b.e();
		int worldd2 = g.b.f();
		
		// landscape: the larger dimension comes first
		if (landscape)
		{
			if (worldd1 < worldd2)
			{
				worldd1 = g.b.f();
				worldd2 = g.b.e();
			}
		} else { // portrait: the smaller dimension comes first
			if (worldd1 > worldd2)
			{
				worldd1 = g.b.f();
				worldd2 = g.b.e();
			}
		}
		
		// Correct the reported size on API levels 11 to 13
		int APILevel = Integer.parseInt(Build.VERSION.SDK);
		// Only these three API levels get the swap between the 1232/752 and 1280/800 pairs; other
		// levels use the reported size unchanged.
		if ( (APILevel == Build.VERSION_CODES.HONEYCOMB) || (APILevel == Build.VERSION_CODES.HONEYCOMB_MR1) || (APILevel == Build.VERSION_CODES.HONEYCOMB_MR2)) // 3.0
		{
			if (landscape)
			{
				if (worldd1 == 1232)
				{
					worldd1 = 1280;
				}
				if (worldd2 == 800)
				{
					worldd2 = 752;
				}
			} else {
				if (worldd1 == 752)
				{
					worldd1 = 800;
				}
				if (worldd2 == 1280)
				{
					worldd2 = 1232;
				}
			}
		}
		
		float ratiod1 = screenD1 / (float)worldd1; 
		float ratiod2 = screenD2 / (float)worldd2; 
		
		// Takes the larger ratio so that both world dimensions are at least as large as the
		// screen.
		if (ratiod1 > ratiod2)
		{
			worldWidth = screenD1;
			worldHeight = (int) (worldd2 * ratiod1);
		} else {
			worldWidth = (int) (worldd1 * ratiod2);
			worldHeight = screenD2;
		}
		
		Log.v("WorldSize", String.valueOf(worldWidth));
        Log.v("WorldSize", String.valueOf(worldHeight));
        
        // a world with Width < Height uses more pixels per unit
        if (worldWidth < worldHeight)
        	pixelsPerUnit = 30f;
        else
        	pixelsPerUnit = 15f;
        
        Log.v("WorldSize", String.valueOf(worldWidth));
        Log.v("WorldSize", String.valueOf(worldHeight));
	}
	
	public static int getWorldWidth()
	{
		return worldWidth;
	}
	
	public static int getWorldHeight()
	{
		return worldHeight;
	}
	
	/**
	 * Scales the image to cover the screen while keeping its aspect ratio. Example: a 512x512
	 * image on a 480x800 screen becomes 800x800. If neither branch runs, the result stays 0x0.
	 */
	public static Point computeFitSize(int width, int height, int screenwidth, int screenheight)
	{
		float screenratio = screenheight / (float)screenwidth;
		float imageratio = height / (float)width;
		Point newimagesize = new Point(0, 0);
		
		if (screenratio <= imageratio) { // to long
			newimagesize.x = screenwidth;
			newimagesize.y = (int) (screenwidth * imageratio);
		} else if (screenratio > imageratio) { // to wide
			newimagesize.x = (int) (screenheight / imageratio);
			newimagesize.y = screenheight;
		}
		return newimagesize;
	}
}
