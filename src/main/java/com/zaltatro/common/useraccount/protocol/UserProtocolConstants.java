/*
 * Declares a final class with no fields or methods, so it holds nothing.
 */
package com.zaltatro.common.useraccount.protocol;

public final class UserProtocolConstants {}
