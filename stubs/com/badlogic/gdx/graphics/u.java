package com.badlogic.gdx.graphics;

/** Stand-in for libGDX's vertex attribute (renamed "graphics.u"); the mesh of stubs/ draws nothing. */
public class u {
	public u(int usage, int numComponents, String alias) {
	}
}
