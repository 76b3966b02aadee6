/*
 * Final empty class with no members, so it holds no state.
 */
package com.zaltatro.android.common.entity;

public final class Placeholder {
}
