package com.tencent.tme.security.finerprint;

/**
 * Declares three string getters a host supplies: uid, channel and user token.
 */
public interface TMEBasicProvider
{
    String getUid();
    
    String getChannel();
    
    String getUserToken();
}
