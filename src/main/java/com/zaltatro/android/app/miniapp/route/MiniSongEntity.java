/*
 * Holds two strings, global_collection_id and playlist_name, and four ints, albumid, list_type,
 * musiclib_id and playlistid, behind plain getters and setters. Each accessor first offers the
 * call to SwordProxy when SwordSwitches.switches1 is set. If that result reports isSupported,
 * getters return the proxy's result and setters skip the assignment. The class implements neither
 * Parcelable nor equals or hashCode. Its INoProguard comes from com.zaltatro.common.base, not the
 * engine.entity package that JsSdkEntity uses.
 */
package com.zaltatro.android.app.miniapp.route;

import com.zaltatro.common.base.INoProguard;

public class MiniSongEntity implements INoProguard {
    /**
     * Null until set; the setter stores whatever reference it gets, including null.
     */
    private String global_collection_id;
    /**
     * All int fields default to 0 and accept any int value, so nothing tells an unset id from an
     * explicit 0.
     */
    private int albumid;
    private int list_type;
    private int musiclib_id;
    private String playlist_name;
    private int playlistid;

    public String getGlobal_collection_id() {
        // SwordProxy receives this and a fixed long constant; a supported result is cast to String
        // and returned, and the field is not read.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92457762358286L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return global_collection_id;
    }

    public void setGlobal_collection_id(String global_collection_id) {
        // A supported proxy result makes the method return before assigning, so the old value
        // stays.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs = com.tencent.qqmusic.sword.SwordProxy
                    .proxy1Arg(global_collection_id, this, 92462057325583L);
            if (rs.isSupported) {
                return;
            }

        }
        this.global_collection_id = global_collection_id;
    }

    public int getAlbumid() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92492122097166L);
            if (rs.isSupported) {
                // The proxy result is cast to Integer and unboxed, so a null result would throw
                // NullPointerException instead of returning 0.
                return (Integer) rs.result;
            }

        }
        return albumid;
    }

    public void setAlbumid(int albumid) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            // albumid is boxed with Integer.valueOf before it goes to the proxy, as in every int
            // setter of this class.
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(albumid), this, 92496417064463L);
            if (rs.isSupported) {
                return;
            }

        }
        this.albumid = albumid;
    }

    /**
     * list_type is stored as a raw int with no check against any set of allowed values.
     */
    public int getList_type() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92483532162572L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return list_type;
    }

    public void setList_type(int list_type) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(list_type), this, 92487827129869L);
            if (rs.isSupported) {
                return;
            }

        }
        this.list_type = list_type;
    }

    public int getMusiclib_id() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92466352293384L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return musiclib_id;
    }

    public void setMusiclib_id(int musiclib_id) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(musiclib_id), this, 92470647260681L);
            if (rs.isSupported) {
                return;
            }

        }
        this.musiclib_id = musiclib_id;
    }

    public String getPlaylist_name() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92474942227978L);
            if (rs.isSupported) {
                return (String) rs.result;
            }

        }
        return playlist_name;
    }

    /**
     * playlist_name is stored as given, null or empty included, with no trimming or validation.
     */
    public void setPlaylist_name(String playlist_name) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(playlist_name, this, 92479237195275L);
            if (rs.isSupported) {
                return;
            }

        }
        this.playlist_name = playlist_name;
    }

    public int getPlaylistid() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {

            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 92500712032264L);
            if (rs.isSupported) {
                return (Integer) rs.result;
            }

        }
        return playlistid;
    }

    public void setPlaylistid(int playlistid) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult rs =
                    com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(Integer.valueOf(playlistid), this, 92505006999561L);
            if (rs.isSupported) {
                return;
            }

        }
        this.playlistid = playlistid;
    }
}
