/*
 * A temporary holder tying a playlist id to one song's file id, file name, icon and an optional
 * KGPlaylistMusic. create builds an instance with an empty icon and the given playlist id. Other
 * fields stay at their defaults (fileId 0, fileName and playlistMusic null) until their setters
 * run. equals and hashCode use only playlistId, so in a hash set or map every temp for one
 * playlist collapses to a single entry. Accessors consult SwordProxy first when switches3 is set,
 * while equals, hashCode and toString read fields directly.
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaylistSongTemp {
    private long fileId;
    private String fileName;
    private String icon;
    private int playlistId;

    public static PlaylistSongTemp create(int playlistId) {
        if (SwordSwitches.switches3 != null) {
            // When the proxy reports isSupported, the returned object comes from the proxy and no
            // instance is built here.
            SwordProxyResult result = SwordProxy.proxy1Arg(playlistId, null, 292199511330840L);
            if (result.isSupported) {
                return (PlaylistSongTemp) result.result;
            }
        }
        PlaylistSongTemp playlistSongTemp = new PlaylistSongTemp();
        // This goes through setIcon, so that setter's proxy check also applies and can leave icon
        // null.
        playlistSongTemp.setIcon("");
        playlistSongTemp.setPlaylistId(playlistId);
        return playlistSongTemp;
    }

    public String getIcon() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292182331461148L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return icon;
    }

    /**
     * Package-private, so classes in this package can read or write it without going through the
     * proxied accessors.
     */
    KGPlaylistMusic playlistMusic;

    public KGPlaylistMusic getPlaylistMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292156561656862L);
            if (result.isSupported) {
                return (KGPlaylistMusic) result.result;
            }
        }
        return playlistMusic;
    }

    public long getFileId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292165151591960L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return fileId;
    }

    public int getPlaylistId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 292190921395742L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playlistId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PlaylistSongTemp temp = (PlaylistSongTemp) o;

        // Only playlistId decides equality; fileId, fileName, icon and playlistMusic are ignored.
        return playlistId == temp.playlistId;
    }

    public void setFileName(String fileName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileName, this, 292178036493851L).isSupported) {
            return;
        }
        this.fileName = fileName;
    }

    public void setIcon(String icon) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(icon, this, 292186626428445L).isSupported) {
            return;
        }
        this.icon = icon;
    }

    public void setPlaylistMusic(KGPlaylistMusic playlistMusic) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistMusic, this, 292160856624159L).isSupported) {
            return;
        }
        this.playlistMusic = playlistMusic;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which matches equals: two temps with id 7 hash the same whatever
        // their other fields hold.
        return playlistId;
    }

    public void setFileId(long fileId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fileId, this, 292169446559257L).isSupported) {
            return;
        }
        this.fileId = fileId;
    }

    public void setPlaylistId(int playlistId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playlistId, this, 292195216363039L).isSupported) {
            return;
        }
        this.playlistId = playlistId;
    }

    @Override
    public String toString() {
        // Prints fileId and playlistId under the keys mFileId and mPlaylistId, and leaves
        // playlistMusic out.
        return "KGPlayListSongsTemp{" +
                "mFileId=" + fileId +
                ", fileName='" + fileName + '\'' +
                ", icon='" + icon + '\'' +
                ", mPlaylistId=" + playlistId +
                '}';
    }
}
