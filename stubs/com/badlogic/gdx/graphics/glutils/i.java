package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;

/** Stand-in for libGDX's pixmap texture data (renamed "glutils.i"). */
public class i implements TextureData {
	private final j pixmap;

	/**
	 * Ignores format, mipmaps and disposePixmap, which libGDX keeps.
	 */
	public i(j pixmap, l format, boolean mipmaps, boolean disposePixmap) {
		this.pixmap = pixmap;
	}

	@Override
	public int getWidth() {
		return pixmap.getWidth();
	}

	@Override
	public int getHeight() {
		return pixmap.getHeight();
	}
}
