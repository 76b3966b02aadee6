/*
 * Holds a read-only set of start-up values, mostly integer versions and switches plus a few
 * strings, exposed through getters only. Nothing in the class assigns a field, so each keeps its
 * Java default (0 or null) unless it is set reflectively, as a JSON deserializer does.
 */
package com.zaltatro.dto.sing.main;

/**
 * The ktv start-up config the server sends once a session: version numbers, switches and urls the app saves.
 */
public class AppInitResponse {
    /**
     * Every int field here reads 0 when it was not filled, so a caller cannot tell a value of 0
     * that was sent from one that is missing.
     */
    private int cityVersion;
    private int pageKeyVersion;
    private int ktvJumpToCCMinVerion;
    private int ktvJumpToBluetoothMinVersion;
    private int liveroomJumpToCCMinVerion;
    private int songHQSwitch;
    private int effectiveListenSeconds;
    private int shortonline;
    private int kingBattleToKtvappSwitch;
    /**
     * The String fields read null when not filled, so callers must check them before use.
     */
    private String songUgcUrl;
    private String coinConfig;
    private int miniProgramShareOpusToWxSwith;
    private String miniProgramShareOpusToWxConfig;

    public int getCityVersion() {
        return cityVersion;
    }

    public int getPageKeyVersion() {
        return pageKeyVersion;
    }

    public int getKtvJumpToCCMinVerion() {
        return ktvJumpToCCMinVerion;
    }

    public int getKtvJumpToBluetoothMinVersion() {
        return ktvJumpToBluetoothMinVersion;
    }

    public int getLiveroomJumpToCCMinVerion() {
        return liveroomJumpToCCMinVerion;
    }

    public int getSongHQSwitch() {
        return songHQSwitch;
    }

    public int getEffectiveListenSeconds() {
        return effectiveListenSeconds;
    }

    public int getShortonline() {
        return shortonline;
    }

    public int getKingBattleToKtvappSwitch() {
        return kingBattleToKtvappSwitch;
    }

    public String getSongUgcUrl() {
        return songUgcUrl;
    }

    public String getCoinConfig() {
        return coinConfig;
    }

    public int getMiniProgramShareOpusToWxSwith() {
        return miniProgramShareOpusToWxSwith;
    }

    public String getMiniProgramShareOpusToWxConfig() {
        return miniProgramShareOpusToWxConfig;
    }
}
