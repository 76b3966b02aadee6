/*
 * A final class with no fields, constructors or methods of its own.
 */
package com.zaltatro.android.common.entity;

public final class EmptyHolderM {
}
