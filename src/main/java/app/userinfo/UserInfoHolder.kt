/*
 * Holds one EqResourceInfo in the read-only info property and has no logic.
 */
package app.userinfo

import account.EqResourceInfo

class UserInfoHolder(val info: EqResourceInfo)
