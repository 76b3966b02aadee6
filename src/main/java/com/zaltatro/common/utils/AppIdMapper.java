/*
 * Maps a source string, compared case-insensitively, to a fixed numeric app id. "5" and "6" share
 * one id, which isLegacyId reports, and any other value, including null, falls back to 2090.
 */
package com.zaltatro.common.utils;

public class AppIdMapper {

    public static int getAppId(String src) {
        if ("6".equalsIgnoreCase(src) || "5".equalsIgnoreCase(src)) {
            return 211101;
        } else if ("7".equalsIgnoreCase(src)) {
            return 209002;
        } else if ("9".equalsIgnoreCase(src)) {
            return 206509;
        } else if ("10".equalsIgnoreCase(src)) {
            return 206512;
        } else if ("14".equalsIgnoreCase(src)) {
            return 205414;
        } else {
            return 2090;
        }
    }

    public static boolean isLegacyId(String src) {
        return "6".equalsIgnoreCase(src) || "5".equalsIgnoreCase(src);
    }
}
