/*
 * Declares a listener type with no members, usable only as a marker.
 */
package com.zaltatro.android.mymusic.widget

interface `AllAssetsSourceTypePopupWindow$OnClickBgListener`
