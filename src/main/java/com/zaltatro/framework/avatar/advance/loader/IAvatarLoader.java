/*
 * Declares a single load step over a RequestState that may throw.
 */
package com.zaltatro.framework.avatar.advance.loader;

import app.avatar.AvatarRequestManager;

public interface IAvatarLoader {

    void load(AvatarRequestManager.RequestState requestState) throws Exception;

}
