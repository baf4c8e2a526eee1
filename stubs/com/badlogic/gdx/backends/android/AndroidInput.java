package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX's Android input: touch events are queued as they come and handed to the
 * processor on the frame's thread.
 */
public class AndroidInput implements Input {
	private final List<int[]> events = new ArrayList<>();
	private int x, y;
	private o processor;

	@Override
	public int a() {
		return x;
	}

	@Override
	public int b() {
		return y;
	}

	@Override
	public void a(o processor) {
		this.processor = processor;
	}

	public synchronized void onTouch(MotionEvent event) {
		events.add(new int[] { event.getActionMasked(), (int) event.getX(), (int) event.getY(),
				event.getPointerId(event.getActionIndex()) });
	}

	synchronized void processEvents() {
		for (int[] event : events) {
			x = event[1];
			y = event[2];
			if (processor == null)
				continue;
			// Unlike libGDX, which handles pointer-down, pointer-up and cancel as well, this stub
			// passes on only down, move and up.
			if (event[0] == MotionEvent.ACTION_DOWN)
				processor.a(x, y, event[3], 0);
			else if (event[0] == MotionEvent.ACTION_MOVE)
				processor.a(x, y, event[3]);
			else if (event[0] == MotionEvent.ACTION_UP)
				processor.b(x, y, event[3], 0);
		}
		events.clear();
	}
}
