package com.zaltatro.common.useraccount.protocol;

/**
 * Account protocol the registration-complete page holds from onCreate. No caller in the tree uses
 * any member of it yet, so it carries none.
 */
public class AccountProtocol {
}
