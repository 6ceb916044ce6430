/*
 * Loads a Typeface from an app asset through a lazily created singleton; any failure while
 * creating it yields null instead of an exception.
 */
package com.dalsaria.dangbeipaysdknew.display;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontLoader {
	private static final String TAG = "e";

	public Typeface loadTypeface(AssetManager assets, String font) {
		Typeface typeface = null;
		try {
			typeface = Typeface.createFromAsset(assets, font);
		} catch (Throwable e) {
			typeface = null;
		}
		return typeface;
	}

	public static FontLoader getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Nested holder, so the single instance is created only when getInstance first reads it.
	 */
	public static class InstanceHolder {
		private static FontLoader instance = new FontLoader();
	}

	private FontLoader() {
	}
}
