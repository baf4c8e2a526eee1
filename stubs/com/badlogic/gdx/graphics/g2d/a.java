package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.o;

/** Stand-in for libGDX's texture region (renamed "g2d.a"). */
public class a {
	/**
	 * Every argument is ignored here; libGDX's region keeps the texture and bounds.
	 */
	public a(o texture, int x, int y, int width, int height) {
	}
}
