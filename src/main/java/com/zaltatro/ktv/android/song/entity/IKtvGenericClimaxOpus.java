/*
 * Empty interface that declares no methods of its own.
 */
package com.zaltatro.ktv.android.song.entity;

public interface IKtvGenericClimaxOpus {
}
