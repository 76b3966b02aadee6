/*
 * Empty marker interface for music video entities; it declares no methods.
 */
package com.zaltatro.android.treasurevideo.entity;

public interface IMusicVideoEntity {
}
