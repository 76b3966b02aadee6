/*
 * Empty interface with no methods, so it adds no contract of its own.
 */
package com.huawei.harmonywatch;

public interface IHarmonyWatchCallback {
}
