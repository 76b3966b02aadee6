/*
 * Models a response made of a status code, a total and a list of song entries, and decides through
 * isValid whether the response can be used. The outer fields are public and unguarded, so whatever
 * fills the response writes them directly. isValid reads status and list, asking SwordProxy first
 * when SwordSwitches.switches4 is non-null. Each nested CloudMusicSongData holds names, ids,
 * sizes, times, a hash, a remark and a cover URL in private fields written through guarded
 * setters. Of these, only songName and remark can be read back through a getter in this class.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.tencent.qqmusic.sword.SwordProxy;

import java.util.List;

public class RecognizeResponse {
    public int status;
    /**
     * isValid does not read total, and nothing compares it with list.size(), so the two may
     * disagree.
     */
    public int total;
    public List<CloudMusicSongData> list;

    /**
     * True only when status is exactly 1 and list is non-null; an empty list still passes. For
     * example, status 1 with an empty list gives true, status 1 with a null list gives false, and
     * status 0 with ten songs gives false.
     */
    public boolean isValid() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 323492641979430L);
            if (result.isSupported) {
                // The hook must supply a non-null Boolean, or unboxing throws
                // NullPointerException.
                return (Boolean) result.result;
            }
        }
        // The null check comes second, but the && operator makes a false status return at once,
        // without reading list.
        return status == 1 && list != null;
    }

    /**
     * A static nested class, so it can be created without a RecognizeResponse instance and holds
     * no reference to one.
     */
    public static class CloudMusicSongData {

        private String songName;

        private String albumName;
        private String artistName;

        /**
         * Numeric fields are all long and start at 0, and string fields start at null, until their
         * setters run.
         */
        private long fileSize;
        private long timestamp;

        private long playCount;

        private long addTime;
        private long modifyTime;

        private long songId;
        private long albumId;
        private long artistId;

        private long bitrate;
        private long duration;
        private String hash;

        private String remark;
        private String coverUrl;
        private long position;

        /**
         * Same getter guard as isValid: with switches4 non-null, a supported proxy result replaces
         * the stored remark.
         */
        public String getRemark() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult result =
                        SwordProxy.proxy0Arg(this, 322642238442528L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return remark;
        }

        /**
         * Returns the stored songName when switches4 is null or the proxy marks the call
         * unsupported.
         */
        public String getSongName() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
                com.tencent.qqmusic.sword.SwordProxyResult result =
                        SwordProxy.proxy0Arg(this, 322509094454305L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return songName;
        }

        public void setRemark(String remark) {
            // The field is written only when switches4 is null or the proxy does not handle the
            // call; otherwise the old remark is kept.
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(remark, this, 322637943474727L).isSupported) {
                this.remark = remark;
            }
        }

        /**
         * Takes a long, so a count above Integer.MAX_VALUE is stored without overflow.
         */
        public void setPlayCount(long playCount) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(playCount, this, 322599288768550L).isSupported) {
                this.playCount = playCount;
            }
        }

        public void setPosition(long position) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(position, this, 322633648507430L).isSupported) {
                this.position = position;
            }
        }

        /**
         * Ids are longs here; songId, albumId and artistId are set separately and not checked
         * against one another.
         */
        public void setSongId(long songId) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(songId, this, 322504799487008L).isSupported) {
                this.songId = songId;
            }
        }

        public void setAlbumId(long albumId) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(albumId, this, 322530569290790L).isSupported) {
                this.albumId = albumId;
            }
        }

        public void setDuration(long duration) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(duration, this, 322556339095076L).isSupported) {
                this.duration = duration;
            }
        }

        public void setBitrate(long bitrate) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(bitrate, this, 322582108899362L).isSupported) {
                this.bitrate = bitrate;
            }
        }

        public void setAddTime(long addTime) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(addTime, this, 322616468638242L).isSupported) {
                this.addTime = addTime;
            }
        }

        public void setSongName(String songName) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(songName, this, 322513389421602L).isSupported) {
                this.songName = songName;
            }
        }

        public void setAlbumName(String albumName) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(albumName, this, 322521979356196L).isSupported) {
                this.albumName = albumName;
            }
        }

        public void setArtistName(String artistName) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(artistName, this, 322547749160482L).isSupported) {
                this.artistName = artistName;
            }
        }

        /**
         * The hash string is stored exactly as given, with no format or length check.
         */
        public void setHash(String hash) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(hash, this, 322573518964768L).isSupported) {
                this.hash = hash;
            }
        }

        /**
         * The cover URL is stored as a plain string, with no parsing or validation.
         */
        public void setCoverUrl(String coverUrl) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(coverUrl, this, 322607878703648L).isSupported) {
                this.coverUrl = coverUrl;
            }
        }

        public void setArtistId(long artistId) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(artistId, this, 322539159225888L).isSupported) {
                this.artistId = artistId;
            }
        }

        public void setFileSize(long fileSize) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(fileSize, this, 322564929029670L).isSupported) {
                this.fileSize = fileSize;
            }
        }

        /**
         * timestamp, addTime and modifyTime are three separate longs; no setter orders them or
         * derives one from another.
         */
        public void setTimestamp(long timestamp) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(timestamp, this, 322590698833956L).isSupported) {
                this.timestamp = timestamp;
            }
        }

        public void setModifyTime(long modifyTime) {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                    !SwordProxy.proxy1Arg(modifyTime, this, 322625058572836L).isSupported) {
                this.modifyTime = modifyTime;
            }
        }
    }
}
