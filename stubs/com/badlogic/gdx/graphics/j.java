package com.badlogic.gdx.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for libGDX's pixmap (renamed "graphics.j"): the image decoded by BitmapFactory. */
public class j {
	private final Bitmap bitmap;

	public j(byte[] encoded, int offset, int length) {
		// Undecodable bytes give a null bitmap here, unlike libGDX, which throws.
		bitmap = BitmapFactory.decodeByteArray(encoded, offset, length);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
