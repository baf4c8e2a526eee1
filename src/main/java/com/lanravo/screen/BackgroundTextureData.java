package com.lanravo.screen;

import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;

/**
 * Texture data of the default background: the file's bytes decoded into a pixmap, unless a pixmap
 * is given.
 */
public class BackgroundTextureData implements TextureData {
	private final j pixmap;

	// The meaning of the last argument is not known; it is taken and not used.
	public BackgroundTextureData(com.badlogic.gdx.c.a file, j pixmap, l format, boolean mipmaps, int unknown)
	{
		// A given pixmap is kept and the file is never read. Without one, all of the file's bytes
		// are decoded here, during construction.
		if (pixmap == null)
		{
			byte[] bytes = file.readBytes();
			pixmap = new j(bytes, 0, bytes.length);
		}
		this.pixmap = pixmap;
	}

	@Override
	public int getWidth()
	{
		return pixmap.getWidth();
	}

	@Override
	public int getHeight()
	{
		return pixmap.getHeight();
	}
}
