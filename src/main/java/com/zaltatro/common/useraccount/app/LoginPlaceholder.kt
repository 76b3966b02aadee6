/*
 * Declares LoginPlaceholder, an empty class with no members or behavior.
 */
package com.zaltatro.common.useraccount.app

class LoginPlaceholder
