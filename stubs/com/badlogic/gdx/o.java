package com.badlogic.gdx;

/** Stand-in for libGDX's input processor (renamed "o"). */
public interface o {
	/** key down */
	boolean a(int keycode);

	/** key up */
	boolean b(int keycode);

	/** key typed */
	boolean a(char character);

	/** touch down */
	boolean a(int x, int y, int pointer, int button);

	/** touch up */
	boolean b(int x, int y, int pointer, int button);

	/** touch dragged */
	boolean a(int x, int y, int pointer);
}
