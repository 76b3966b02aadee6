package com.zaltatro.beauty;

/**
 * Hand detection data handed to NativeVideoEffect.SetKuGouHandInfo (read by the native beauty
 * library). The Java side reads none of its members.
 */
public class KuGouHandInfo {
}
