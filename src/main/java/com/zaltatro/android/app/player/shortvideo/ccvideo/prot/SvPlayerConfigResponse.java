package com.zaltatro.android.app.player.shortvideo.ccvideo.prot;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/**
 * The short video player config the server hands out; SvPlayerConfigHelper caches it as JSON.
 */
public class SvPlayerConfigResponse implements INotObfuscateEntity {

    /**
     * Each flag is on when it is 1: forbid turns the player off, the others allow or forbid H.264
     * and H.265. expire is how long the config stays valid, in seconds.
     */
    public static class Config implements INotObfuscateEntity {
        public int forbid;
        public int allow_264;
        public int forbid_264;
        public int allow_265;
        public int forbid_265;
        public int expire;
    }
}
