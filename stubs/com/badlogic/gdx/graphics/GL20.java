package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's GL20: the calls the files make. */
public interface GL20 {
	void glViewport(int x, int y, int width, int height);

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);
}
