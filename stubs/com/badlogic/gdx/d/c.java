package com.badlogic.gdx.d;

import com.badlogic.gdx.math.e;

/** Stand-in for libGDX's gesture listener (renamed "d.c"). */
public interface c {
	/** touch down */
	boolean a(float x, float y, int pointer, int button);

	/** tap */
	boolean b(float x, float y, int count, int button);

	/** long press */
	boolean a(float x, float y);

	/** fling */
	boolean a(float velocityX, float velocityY, int button);

	/** pan */
	boolean a(float x, float y, float deltaX, float deltaY);

	/** pinch */
	boolean a(e initialPointer1, e initialPointer2, e pointer1, e pointer2);

	/** zoom */
	boolean b(float initialDistance, float distance);
}
