/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

public final class MixerPlaceholder {
}
