package com.badlogic.gdx;

/** Stand-in for libGDX's application listener (renamed "c_2"). */
public interface c_2 {
	void create();

	void onSurfaceChanged(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
