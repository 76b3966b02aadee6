/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.zaltatro.ktv.android.common.user;

public interface UserInfoHelper {
}
