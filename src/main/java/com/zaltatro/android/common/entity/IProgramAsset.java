/*
 * Declares IProgramAsset as an interface with no methods.
 */
package com.zaltatro.android.common.entity;

public interface IProgramAsset {
}
