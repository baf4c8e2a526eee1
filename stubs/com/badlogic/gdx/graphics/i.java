package com.badlogic.gdx.graphics;

import com.badlogic.gdx.g;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.f;

/**
 * Stand-in for libGDX's orthographic camera (renamed "graphics.i"), looking down -z with y up,
 * near 0 and far 100.
 */
public class i {
	private static final float NEAR = 0, FAR = 100;
	/** position */
	public final f a = new f();
	/** combined projection and view matrix */
	public final Matrix4 f = new Matrix4();
	/** viewport width and height */
	public float j, k;

	public i(float viewportWidth, float viewportHeight) {
		j = viewportWidth;
		k = viewportHeight;
		a.a(j / 2, k / 2, 0);
		a();
	}

	/** update: the orthographic projection of the viewport around the position */
	public void a() {
		// No zoom, direction or up here; libGDX's update builds the view from them.
		float[] m = f.val;
		java.util.Arrays.fill(m, 0);
		m[0] = 2 / j;
		m[5] = 2 / k;
		m[10] = -2 / (FAR - NEAR);
		m[12] = -2 * a.a / j;
		m[13] = -2 * a.b / k;
		m[14] = 2 * a.c / (FAR - NEAR) - (FAR + NEAR) / (FAR - NEAR);
		m[15] = 1;
	}

	/** translate */
	public void a(float x, float y, float z) {
		a.a(a.a + x, a.b + y, a.c + z);
	}

	/** unprojects a screen point (y down, over the whole surface) into world coordinates in place */
	public void a(f screen) {
		float ndcX = 2 * screen.a / g.b.e() - 1;
		float ndcY = 1 - 2 * screen.b / g.b.f();
		float ndcZ = 2 * screen.c - 1;
		screen.a((ndcX - f.val[12]) / f.val[0], (ndcY - f.val[13]) / f.val[5], (ndcZ - f.val[14]) / f.val[10]);
	}
}
