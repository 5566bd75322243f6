/*
 * Draws evenly spread random ints below a bound from one Random that every caller shares.
 */
package com.ixvibex.mnmtcapk.nearme.gamecenter;

import java.util.Random;

public class Util {

    private static final Random RANDOM = new Random();

    //0到n-1之间均匀分布的随机数
    public static int getRandom(int n) {
        // nextInt throws IllegalArgumentException when n is zero or negative, so callers must pass
        // a positive bound.
        return RANDOM.nextInt(n);
    }
}
