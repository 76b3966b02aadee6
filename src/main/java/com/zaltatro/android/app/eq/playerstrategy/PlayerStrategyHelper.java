/*
 * Declares an empty final class that holds no helper methods or fields.
 */
package com.zaltatro.android.app.eq.playerstrategy;

public final class PlayerStrategyHelper {}
