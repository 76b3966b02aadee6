/*
 * Declares a single execute step over a RequestState that may throw.
 */
package com.zaltatro.framework.avatar.advance.request;

import app.avatar.AvatarRequestManager;

public interface IAvatarRequest {


    void execute(AvatarRequestManager.RequestState requestState) throws Exception;




}
