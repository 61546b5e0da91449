/*
 * Converts between Box2D meters and screen pixels using scale factors from Settings.
 */
package com.px4.util;

import com.px4.Settings;

public class UnitScale {
	
	public static float toPixels(float meters) {
		return Settings.pixelsPerMeter * meters;
	}
	
	public static float toMeters(float pixels) {
		return Settings.metersPerPixel * pixels;
	}

}
