/*
 * Callback that exposes an int jump state and reports a jump's begin, success and failure.
 */
package com.zaltatro.android.sv.open;

public interface OnJumpCCCallback {
   int getJumpState();
   void  onJumpBegin();
   void  onJumpSuccess();
   void  onJumpFailed();

}
