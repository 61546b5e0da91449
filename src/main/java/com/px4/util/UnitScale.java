package com.px4.util;

import com.px4.Settings;

public class UnitScale {
	
	/**
	 * Multiplies by pixelsPerMeter, turning physics meters into pixels. It is used for both axes.
	 */
	public static float scaleWidth(float pixels) {
		return Settings.pixelsPerMeter * pixels;
	}
	
	/**
	 * Multiplies by metersPerPixel, turning pixels into physics meters. It is used for both axes.
	 */
	public static float scaleHeight(float pixels) {
		return Settings.metersPerPixel * pixels;
	}

}
