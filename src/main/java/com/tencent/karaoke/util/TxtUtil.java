package com.tencent.karaoke.util;

public class TxtUtil {

    /**
     * The argument is ignored; instances hold no state.
     */
    public TxtUtil(byte[] byts) {
    }

    /**
     * 回显该字节集.
     * 
     * @param byts 要回显的字节集.
     * @return 回显的字节集.
     */
    public byte[] echoBytes(byte[] byts) {
        return byts;
    }

    /**
     * 回显该整数.
     * 
     * @param i 要回显的整数.
     * @return 回显的整数.
     */
    public int echoInt(int i) {
        return i;
    }
}
