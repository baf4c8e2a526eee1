package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

/**
 * Stand-in for libGDX's texture (renamed "graphics.o"): there is no GL here, so binding, filter and
 * dispose do nothing; the size is that of the image it is made from.
 */
public class o {
	private final int width, height;

	public o(TextureData data) {
		width = data.getWidth();
		height = data.getHeight();
	}

	public o(com.badlogic.gdx.c.a file, boolean mipmaps) {
		byte[] bytes = file.readBytes();
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
		// An undecodable file gives size -1 here; libGDX's texture throws instead.
		width = bounds.outWidth;
		height = bounds.outHeight;
	}

	/** bind */
	public void b() {
	}

	/** dispose */
	public void c() {
	}

	/** width */
	public int d() {
		return width;
	}

	/** height */
	public int e() {
		return height;
	}

	/** sets the min and mag filter */
	public void a(q minFilter, q magFilter) {
	}
}
