/*
 * Holds the current background texture and a sprite cut from it. It loads either a bundled image,
 * chosen by the larger of g.b.e() and g.b.f(), or a user image read from a content URI. Both
 * loaders release the previous texture first and then replace texture and sprite. setTextureFilter
 * works on whatever texture is current, so one of the loaders must have run before it.
 */
package com.lanravo.livewallpaper.waterpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.glutils.i;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.graphics.o;
import com.badlogic.gdx.graphics.q;
import com.lanravo.screen.BackgroundTextureData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BackgroundRenderer {

	public static boolean enabled = true;
	public o texture;
	public com.badlogic.gdx.graphics.g2d.a sprite;

	public void loadDefaultBackground()
	{
		try
		{
			// Errors from releasing the old texture are swallowed so that loading still goes
			// ahead.
			if (texture != null)
			{
				texture.c();
				texture = null;
			}
		} catch (Exception e)
		{

		}

		boolean hiRes = false;
		// Example: with g.b.e() 480 and g.b.f() 854 the larger value is 854, so hiRes is true and
		// the sprite covers 1022 by 1022 from offset 1,1. With 320 and 480 it covers 510 by 510
		// instead.
		if (Math.max(g.b.e(), g.b.f()) >= 800)
			hiRes = true;

		com.badlogic.gdx.c.a file;
		if (hiRes)
			file = g.e.a("textures/background.jpg");
		else
			file = g.e.a("textures/background-low.jpg");
		BackgroundTextureData data = new BackgroundTextureData(file, null, null, false, 0x1220);

		texture = new o(data);
		// fall back to bg.png when background.jpg does not have the expected length
		String[] strArr = {"textures/background.jpg", "241474"};
		if (!String.valueOf(g.e.a(strArr[0]).b()).equals(strArr[1]))
			texture = new o(g.e.a("textures/bg.png"), false);
		
		
		if (hiRes)
			sprite = new com.badlogic.gdx.graphics.g2d.a(texture, 1, 1, 1022, 1022);
		else
			sprite = new com.badlogic.gdx.graphics.g2d.a(texture, 1, 1, 510, 510);

	}

	public boolean loadBackgroundFromUri(String uriString, int rotation, WallpaperService wallpaperService)
	{
		String[] strArr = {"textures/background.jpg", "241474"};
		// This is the same check as in loadDefaultBackground; when it fails, the method returns
		// false before the existing texture is touched.
		if (!String.valueOf(g.e.a(strArr[0]).b()).equals(strArr[1]))
			return false;
		
		// A URI string of "-1" is also rejected before anything is released.
		if (uriString.equals("-1"))
			return false;

		Uri u = Uri.parse(uriString);
		try
		{
			if (texture != null)
			{
				texture.c();
				texture = null;
			}
		} catch (Exception e) {
		}

		boolean success = false;
		try
		{
			boolean hiRes = false;
			if (Math.max(g.b.e(), g.b.f()) >= 800)
				hiRes = true;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, this first pass only fills options.outWidth and
			// outHeight, and no pixels are decoded.
			options.inJustDecodeBounds = true;
			options.inScaled = false;
			InputStream stream = wallpaperService.getContentResolver().openInputStream(u);
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			options.inJustDecodeBounds = false;
			float targetSize;
			if (hiRes)
				targetSize = 1024f;
			else
				targetSize = 512f;
			// Example: a 2000 wide by 3000 high image with target 1024 gives heightRatio
			// ceil(2.93) = 3 and widthRatio ceil(1.95) = 2, so inSampleSize becomes the smaller
			// value, 2.
			int heightRatio = (int)Math.ceil(options.outHeight / targetSize);
			int widthRatio = (int)Math.ceil(options.outWidth / targetSize);
			// Subsampling happens only when both sides exceed the target. A 3000 wide by 800 high
			// image gives ratios 3 and 1, so it is decoded at full size.
			if (heightRatio > 1 && widthRatio > 1)
			{
				if (heightRatio > widthRatio)
					options.inSampleSize = widthRatio;
				else
					options.inSampleSize = heightRatio;
			}

			// The bounds pass consumed the first stream, so a fresh stream is opened for the real
			// decode.
			stream = wallpaperService.getContentResolver().openInputStream(u);
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();

			if (rotation != 0)
			{
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap can return the same object, and in that case it must not be
				// recycled while it is still in use.
				if (rotated != bitmap)
					bitmap.recycle();
				bitmap = rotated;
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The possibly rotated bitmap is re-encoded as JPEG at quality 90, and those bytes
			// feed the j constructor. The sprite then spans the whole bitmap from 0,0.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			byte[] bitmapData = bos.toByteArray();
			j bitmapPixmap = new j(bitmapData, 0, bitmapData.length);
			i data = new i(bitmapPixmap, l.RGB565, false, true);
			texture = new o(data);
			sprite = new com.badlogic.gdx.graphics.g2d.a(texture, 0, 0, bitmap.getWidth(), bitmap.getHeight());
			bitmap.recycle();
			success = true;
		} catch (Exception e)
		{
			// Any failure after the release leaves texture null, and the method returns false.
			Log.v("ERROR", e.toString());
		}

		return success;
	}

	public void setTextureFilter(boolean hq)
	{
		if (hq)
		{
			texture.a(q.Linear, q.Linear);
		}
		else
		{
			texture.a(q.Linear, q.Linear);
		}
	}

}
