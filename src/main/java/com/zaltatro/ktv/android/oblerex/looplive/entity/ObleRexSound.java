package com.zaltatro.ktv.android.oblerex.looplive.entity;

/**
 * A room sound effect: its id and the url it downloads from.
 */
public class ObleRexSound {
    public int id;
    public String soundUrl;
}
