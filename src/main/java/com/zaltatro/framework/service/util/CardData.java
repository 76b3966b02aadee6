/*
 * Declares an empty final class with no fields or methods.
 */
package com.zaltatro.framework.service.util;

public final class CardData {
}
