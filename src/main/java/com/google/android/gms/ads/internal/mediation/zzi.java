package com.google.android.gms.ads.internal.mediation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class zzi {
    private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");

    /**
     * Reads a size written as WIDTHxHEIGHT in the ad unit id into dimensions[0] and [1]. Returns
     * false, leaving dimensions as they were, when the id holds no such size.
     */
    static boolean zza(String adUnitId, int[] dimensions) {
        if (adUnitId == null) {
            return false;
        }
        Matcher matcher = SIZE.matcher(adUnitId);
        if (!matcher.find()) {
            return false;
        }
        try {
            int width = Integer.parseInt(matcher.group(1));
            int height = Integer.parseInt(matcher.group(2));
            dimensions[0] = width;
            dimensions[1] = height;
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
