package com.zaltatro.framework.valrenix;

/**
 * Switches of how a batch of downloads reacts when a single download failed on the network
 * (FileManagerFacade.addDownloadFilesInBatches): stop sending the rest of the batch, and send the
 * batch as not playing. Both off unless set.
 */
public class ValreNixState {

    /** Stops sending further slices of a batch after a single download's network error. */
    public static boolean abortOnNetError = false;

    /** Sends the files as not playing after a single download's network error. */
    public static boolean ignorePlayingOnNetError = false;
}
