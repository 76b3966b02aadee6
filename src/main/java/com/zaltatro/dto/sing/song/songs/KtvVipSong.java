package com.zaltatro.dto.sing.song.songs;

/**
 * A song that may be a sing-VIP song (singVip 1); subclasses give the id the VIP checks use.
 */
public abstract class KtvVipSong {
    private int singVip;

    public int getSingVip() {
        return singVip;
    }

    public void setSingVip(int singVip) {
        this.singVip = singVip;
    }

    /** Only exactly 1 counts as sing vip. */
    public boolean isSingVip() {
        return singVip == 1;
    }

    public abstract String getVipSongId(boolean isCheckKtvVip);
}
