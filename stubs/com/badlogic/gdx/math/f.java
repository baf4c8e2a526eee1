package com.badlogic.gdx.math;

/** Stand-in for libGDX's 3-vector (renamed "math.f"). */
public class f {
	public float a, b, c;

	public f() {
	}

	public f(float x, float y, float z) {
		a(x, y, z);
	}

	/** sets the components */
	public f a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	/** squared distance to the point */
	public float d(float x, float y, float z) {
		float dx = x - a, dy = y - b, dz = z - c;
		return dx * dx + dy * dy + dz * dz;
	}
}
