package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's TextureData: the size of the image a texture is made from. */
public interface TextureData {
	int getWidth();

	int getHeight();
}
