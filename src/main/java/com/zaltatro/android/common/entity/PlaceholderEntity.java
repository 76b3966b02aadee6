/*
 * An empty class with no fields, methods or behaviour.
 */
package com.zaltatro.android.common.entity;

public class PlaceholderEntity {
}
