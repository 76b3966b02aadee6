/*
 * Marker interface with no members, implemented by the dynamic-skin layouts.
 */
package com.zaltatro.android.musiczone.view;

public interface DynamicSkinDestroyable {
}
