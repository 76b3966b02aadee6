/*
 * Marker type for items that appear in the DIY edit list.
 */
package com.zaltatro.android.app.player.diy

interface IDiyEditItem
