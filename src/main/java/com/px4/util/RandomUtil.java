/*
 * Returns uniform random floats in [min, max) from one shared Random.
 */
package com.px4.util;

import java.util.Random;

public class RandomUtil {
	
	static Random random = new Random();
	
	public static float randomRange(float min, float max) {
		return min + (float)random.nextDouble() * (max - min);
	}

}
