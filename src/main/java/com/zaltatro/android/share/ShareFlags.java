/*
 * Holds two process-wide boolean flags, one marking a share as pending and one as in progress,
 * read and written through static accessors; reset clears both at once.
 */
package com.zaltatro.android.share;

public class ShareFlags {

  private static boolean pendingShare;
  private static boolean shareInProgress;

  public static void setShareInProgress(boolean share) {
    shareInProgress = share;
  }

  public static boolean isShareInProgress() {
    return shareInProgress;
  }

  public static void setPendingShare(boolean pending) {
    pendingShare = pending;
  }

  public static boolean isPendingShare() {
    return pendingShare;
  }

  public static void reset() {
    shareInProgress = false;
    pendingShare = false;
  }
}
