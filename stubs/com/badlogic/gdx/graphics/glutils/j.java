package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

/** Stand-in for libGDX's shader program (renamed "glutils.j"): no GL here, so it compiles nothing. */
public class j {
	public j(String vertexShader, String fragmentShader) {
	}

	/** whether it compiled */
	public boolean b() {
		// Always true here; libGDX reports the real compile result.
		return true;
	}

	/** the compile log */
	public String a() {
		return "";
	}

	/** begin */
	public void d() {
	}

	/** end */
	public void e() {
	}

	public void a(String name, Matrix4 matrix) {
	}

	public void a(String name, int value) {
	}

	/** dispose */
	public void c() {
	}
}
