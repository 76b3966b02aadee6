/*
 * Declares no members; a class implementing it gains no methods.
 */
package com.zaltatro.android.app.miniapp.main.process;

public interface IKMAMessengerMgr {

}
