/*
 * Empty base class that SsaDelegate extends; it declares no members.
 */
package com.zaltatro.common.useraccount;

public class BaseDelegate {

}
