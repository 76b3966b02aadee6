/*
 * Declares Callback, a generic interface over T that has no members.
 */
package com.zaltatro.common.useraccount.app.login.v3

interface Callback<T>
