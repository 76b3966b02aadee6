/*
 * Empty final class with no members, so it holds no behaviour.
 */
package com.zaltatro.android.app.miniapp.main.hostmgr;

public final class HostMgrPlaceholder {

}
