package com.badlogic.gdx;

/** Stand-in for libGDX's Input, under the renamed members the files call. */
public interface Input {
	/** x of the touch being handled */
	int a();

	/** y of the touch being handled */
	int b();

	/** sets the input processor */
	void a(o processor);
}
