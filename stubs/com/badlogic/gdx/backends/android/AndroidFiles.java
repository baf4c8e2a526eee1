package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;

import com.badlogic.gdx.Files;

/** Stand-in for libGDX's Android files: internal files are the app's assets. */
public class AndroidFiles implements Files {
	private final AssetManager assets;

	public AndroidFiles(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public com.badlogic.gdx.c.a a(String path) {
		return new com.badlogic.gdx.c.a(assets, path);
	}
}
