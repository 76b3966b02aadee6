package com.zaltatro.shortvideo.draft;

/**
 * The record plugin's draft-box helper, handed out by ISvRecord.getSvDraftHelper(). No code of the
 * tree calls a member of it, so it declares none.
 */
public interface ISvDraftHelper {
}
