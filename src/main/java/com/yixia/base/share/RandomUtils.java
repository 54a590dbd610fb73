package com.yixia.base.share;

import java.util.Random;

/**
 * Random positions for the share overlays.
 */
public class RandomUtils {

    private static final Random random = new Random();

    /**
     * A random int from min to max, both included. Given the other way round, the bounds are
     * swapped.
     */
    public static int randomBetween(int min, int max) {
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        return min + (int) (random.nextDouble() * ((long) max - min + 1));
    }
}
