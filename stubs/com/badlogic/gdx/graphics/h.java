package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX's mesh (renamed "graphics.h"): no GL here, so it keeps the indices and
 * vertices it is given and draws nothing.
 */
public class h {
	public short[] indices;
	public float[] vertices;

	/**
	 * Sizes and attributes are ignored; libGDX allocates buffers from them.
	 */
	public h(boolean isStatic, int maxVertices, int maxIndices, u... attributes) {
	}

	public void a(short[] indices) {
		this.indices = indices.clone();
	}

	public void a(float[] vertices) {
		this.vertices = vertices.clone();
	}

	/** render */
	public void a(com.badlogic.gdx.graphics.glutils.j shader, int primitiveType) {
	}

	/** dispose */
	public void c() {
	}
}
