package com.badlogic.gdx.backends.android;

/** Stand-in for libGDX's Android application configuration (renamed "a_2"). */
public class a_2 {
	/** use GL 2.0 */
	public boolean a;
	/** use the accelerometer */
	public boolean i;
	/** use the compass */
	public boolean j;
}
