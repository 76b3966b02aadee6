package com.zaltatro.framework.service;

/** Handles what the main player reports for the song it plays: a failed play authorisation. */
public interface IMainPlayerHandler {

    void onAuthorizeFail(int errorType, int errorCode);
}
