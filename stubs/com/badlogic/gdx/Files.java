package com.badlogic.gdx;

/** Stand-in for libGDX's Files, under the renamed member the files call. */
public interface Files {
	/** an internal (asset) file */
	com.badlogic.gdx.c.a a(String path);
}
