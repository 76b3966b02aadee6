/*
 * Declares no members, so it is an empty interface with nothing to implement.
 */
package com.zaltatro.common.useraccount.entity;

public interface QuickLoginMobileType {
}
