/*
 * Declares an empty interface with no methods in the channel entity package.
 */
package com.zaltatro.android.mv.channel.entity;

public interface IBaseOperation{

}
