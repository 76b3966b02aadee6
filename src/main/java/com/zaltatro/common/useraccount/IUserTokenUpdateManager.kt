/*
 * Contract for starting and stopping updates of the user's token.
 */
package com.zaltatro.common.useraccount

interface IUserTokenUpdateManager {

    fun startUpdate()

    fun stopUpdate()
}
