package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's pixmap format (renamed "graphics.l"). */
public enum l {
	RGB565
}
