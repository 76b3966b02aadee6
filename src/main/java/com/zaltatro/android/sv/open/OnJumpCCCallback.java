package com.zaltatro.android.sv.open;

/**
 * Callbacks around a jump to CC. getSource reports the jump's play source as an int.
 */
public interface OnJumpCCCallback {
   int getSource();
   void  onJumpStart();
   void  onJumpSucceeded();
   void  onJumpFailed();

}
