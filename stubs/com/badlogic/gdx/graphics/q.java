package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's texture filter (renamed "graphics.q"). */
public enum q {
	Linear
}
