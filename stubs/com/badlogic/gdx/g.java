package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/** Stand-in for libGDX's globals (renamed "g"), set by the Android backend of stubs/. */
public class g {
	public static Graphics b;
	public static Input d;
	public static Files e;
	public static GL20 j;
}
