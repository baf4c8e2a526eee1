package com.badlogic.gdx.math;

/** Stand-in for libGDX's 4x4 matrix, column major. */
public class Matrix4 {
	/**
	 * All zero at first here; a new libGDX matrix is the identity.
	 */
	public final float[] val = new float[16];
}
