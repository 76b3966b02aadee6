/*
 * Handle returned by CylevelLoginHelper.loginWithToken that lets the caller cancel that login.
 */
package com.zaltatro.common.useraccount

interface ITokenLoginController {

    fun cancelLogin()
}
