/*
 * Converts seconds to milliseconds as a long, rounded to the nearest whole; 1.5 gives 1500.
 */
package com.nortarix.global_module.utils;

public class Interval {

    public static long getMillisecondsFromSeconds(float seconds) {
        return Math.round(seconds * 1000d);
    }
}
