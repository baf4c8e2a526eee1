package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for libGDX's file handle (renamed "c.a") of an internal file: an asset. */
public class a {
	private final AssetManager assets;
	private final String path;

	public a(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
	}

	/** length in bytes */
	public long b() {
		return readBytes().length;
	}

	public byte[] readBytes() {
		try (InputStream in = assets.open(path)) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read file: " + path, e);
		}
	}
}
