package com.badlogic.gdx;

/** Stand-in for libGDX's Graphics, under the renamed members the files call. */
public interface Graphics {
	/** whether GL 2.0 is used */
	boolean a();

	/** surface width */
	int e();

	/** surface height */
	int f();

	/** seconds since the previous frame */
	float g();
}
