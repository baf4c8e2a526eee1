package com.badlogic.gdx.math;

/** Stand-in for libGDX's plane (renamed "math.c"): the plane through three points. */
public class c {
	public final f normal = new f();
	public float d;

	public c(f point1, f point2, f point3) {
		float ux = point1.a - point2.a, uy = point1.b - point2.b, uz = point1.c - point2.c;
		float vx = point2.a - point3.a, vy = point2.b - point3.b, vz = point2.c - point3.c;
		normal.a(uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx);
		float length = (float) Math.sqrt(normal.d(0, 0, 0));
		// Collinear points give a NaN normal here; libGDX keeps zero.
		normal.a(normal.a / length, normal.b / length, normal.c / length);
		d = -(normal.a * point1.a + normal.b * point1.b + normal.c * point1.c);
	}
}
