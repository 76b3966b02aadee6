/*
 * Empty interface with no methods; implementing it requires nothing.
 */
package com.zaltatro.framework.mymusic.util;

public interface MusicMyFavHelper$MusicMyFavListener {
}
