/*
 * Declares an empty final class: it has no fields or methods, and nothing can extend it.
 */
package com.zaltatro.framework.valrenix;

public final class ActionType
{
}
