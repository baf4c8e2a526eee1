package com.badlogic.gdx.d;

import com.badlogic.gdx.o;

/**
 * Stand-in for libGDX's gesture detector (renamed "d.a"): a touch down reaches the listener as
 * touch down, each drag as a pan by its delta from the previous point, an up with no drag in
 * between as a tap.
 */
public class a implements o {
	private final c listener;
	private int lastX, lastY;
	private boolean dragged;

	public a(c listener) {
		this.listener = listener;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		lastX = x;
		lastY = y;
		dragged = false;
		return listener.a((float) x, (float) y, pointer, button);
	}

	@Override
	public boolean a(int x, int y, int pointer) {
		float deltaX = x - lastX, deltaY = y - lastY;
		lastX = x;
		lastY = y;
		dragged = true;
		return listener.a((float) x, (float) y, deltaX, deltaY);
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		// Any drag cancels the tap here. libGDX allows a small tap square.
		return !dragged && listener.b((float) x, (float) y, 1, button);
	}

	@Override
	public boolean a(int keycode) {
		return false;
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

	@Override
	public boolean a(char character) {
		return false;
	}
}
