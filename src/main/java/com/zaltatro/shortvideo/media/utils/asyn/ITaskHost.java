package com.zaltatro.shortvideo.media.utils.asyn;

/**
 * Owner of posted or delayed work (an edit page delegate, a guide animator): the work checks
 * isAlive() before touching the owner, since it can run after the page has finished.
 */
public interface ITaskHost {

    /** True while the owner (its activity) still exists and is not finishing. */
    boolean isAlive();
}
