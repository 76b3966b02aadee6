package com.zaltatro.beauty;

/**
 * Face detection data handed to NativeVideoEffect's render calls (read by the native beauty
 * library). The Java side reads none of its members.
 */
public class KuGouFaceInfo {
}
