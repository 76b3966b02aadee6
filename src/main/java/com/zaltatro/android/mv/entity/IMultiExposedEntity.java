/*
 * Declares an empty interface whose only content is IExposedEntity as its supertype.
 */
package com.zaltatro.android.mv.entity;

public interface IMultiExposedEntity extends IExposedEntity {
}
