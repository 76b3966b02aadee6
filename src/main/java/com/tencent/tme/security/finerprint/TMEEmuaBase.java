package com.tencent.tme.security.finerprint;

/**
 * Declares one method that returns an EmuaResult for an int argument.
 */
public abstract interface TMEEmuaBase
{
    public abstract EmuaResult getChannel(int paramInt);
}
