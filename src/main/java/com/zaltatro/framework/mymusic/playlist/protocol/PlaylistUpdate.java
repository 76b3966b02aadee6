/*
 * Carries one page of a playlist version reply: counts, page, status, version and update time, a
 * lazily built list of entries, and the DownloadRequest the reply came by. Callers fill it through
 * the setters and one addItem call per entry; addItem builds a PlaylistItem2 from its ten values
 * and appends it. PlaylistItem2 is an inner, non-static class, so each entry keeps a reference to
 * the PlaylistUpdate that made it and can only be constructed through an outer instance. Most
 * accessors first try SwordProxy when SwordSwitches.switches4 is non-null and return its result
 * when marked supported; setResponse, getPosition, setPosition and the cloud-state getters skip
 * that step.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PlaylistUpdate {
    private int total;
    private int currentPage;
    /**
     * Held as a short, so a value has to fit -32768 to 32767; an int of 40000 cast to short for
     * setStatus becomes -25536.
     */
    private short status;
    private int pageSize;
    private int version;
    private long updateTime;
    /**
     * Stays null until the first addItem, so getItems returns null, not an empty list, for a reply
     * with no entries.
     */
    private List<PlaylistItem2> items = null;

    /**
     * Null until setResponse is called, which is also what getResponse returns before then.
     */
    private com.zaltatro.common.network.DownloadRequest response;

    private String message = "";

    public boolean addItem(@IntRange(from = -0x80000000) int albumId, @IntRange(from = -0x80000000) int userId, String title, String content, @IntRange(from = -0x80000000) int flag, @IntRange(from = -0x80000000) int sortOrder, @IntRange(from = -0x80000000) int duration, @IntRange(from = -0x80000000) int position, @IntRange(from = -0x80000000) int quality, @IntRange(from = -0x80000000) int pageIndex) {
        if (SwordSwitches.switches4 != null) {
            // The ints are boxed in parameter order, so a proxy handler sees albumId first and
            // pageIndex last.
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{Integer.valueOf(albumId), Integer.valueOf(userId), title, content, Integer.valueOf(flag), Integer.valueOf(sortOrder), Integer.valueOf(duration), Integer.valueOf(position), Integer.valueOf(quality), Integer.valueOf(pageIndex)}, this, 320657963522082L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Capacity 1 is only the starting size and the list grows as entries arrive; nothing here
        // clears it, so repeated calls keep appending, duplicates included.
        if (items == null)
            items = new ArrayList<>(1);

        // The constructor takes flag before sortOrder, the same order addItem receives them;
        // swapping these two arguments would store each value in the other's field.
        PlaylistItem2 item = new PlaylistItem2(albumId, userId, title, content, flag, sortOrder);
        // These four go through the item's own setters, each with its own proxy hook, so a setter
        // the proxy handles leaves that field at 0.
        item.setDuration(duration);
        item.setPosition(position);
        item.setQuality(quality);
        item.setPageIndex(pageIndex);
        items.add(item);

        // Returns true whenever the body runs; only a proxy result can yield false.
        return true;
    }

    public com.zaltatro.common.network.DownloadRequest getResponse() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320743862869030L);
            if (result.isSupported) {
                return (com.zaltatro.common.network.DownloadRequest) result.result;
            }
        }
        return response;
    }

    /** The network request the reply came by (CloudMusicGetVersionProtocol), for the sync stats. */
    public void setResponse(com.zaltatro.common.network.DownloadRequest response) {
        // Stores directly, with no proxy hook, unlike getResponse.
        this.response = response;
    }

    public int getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320713798097447L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return total;
    }

    public int getCurrentPage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320748157836327L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return currentPage;
    }

    public short getStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320696618228259L);
            if (result.isSupported) {
                // The proxy result must be a Short here; an Integer would fail this cast with
                // ClassCastException.
                return ((Short) result.result).shortValue();
            }
        }
        return status;
    }

    public int getVersion() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320679438358567L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return version;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes show up in this object and in
     * later getItems calls.
     */
    public List<PlaylistItem2> getItems() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320666553456676L);
            if (result.isSupported) {
                // The cast to List<PlaylistItem2> is unchecked; a list of another element type
                // would fail only when one of its elements is read as PlaylistItem2.
                return (List<PlaylistItem2>) result.result;
            }
        }
        return items;
    }

    public void setTotal(int total) {
        if (SwordSwitches.switches4 != null) {
            // total is autoboxed to Integer for the proxy, whereas setStatus boxes explicitly with
            // Short.valueOf; either way the proxy receives a wrapper object.
            SwordProxyResult result = SwordProxy.proxy1Arg(total, this, 320718093065248L);
            if (result.isSupported) {
                return;
            }
        }
        this.total = total;
    }

    public void setStatus(short status) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Short.valueOf(status), this, 320700913195556L);
            if (result.isSupported) {
                return;
            }
        }

        this.status = status;
    }

    public void setPageSize(int pageSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(pageSize, this, 320692323260962L);
            if (result.isSupported) {
                return;
            }
        }
        this.pageSize = pageSize;
    }

    public void setVersion(int version) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(version, this, 320683733326368L);
            if (result.isSupported) {
                return;
            }
        }
        this.version = version;
    }

    public void setUpdateTime(long updateTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(updateTime, this, 320675143391270L);
            if (result.isSupported) {
                return;
            }
        }
        this.updateTime = updateTime;
    }

    /**
     * One playlist entry: albumId, userId, title, content, flag and sortOrder are fixed at
     * construction and have only getters, while duration, position, quality and pageIndex are set
     * afterwards.
     */
    public class PlaylistItem2 {
        private int albumId;
        private int userId;
        private String title;
        private String content;
        private int sortOrder;
        private int flag;
        private int duration;
        private int position;
        private int quality;
        private int pageIndex;
        // The list's cloud state as the version reply gives it (KGPlayListDao.updateCloudStates /
        // updateRedDots); 0 / null until set.
        private int isDrop;
        private int isPrivate;
        private int isDelete;
        private int isEdit;
        private int shareCount;
        private int postState;
        private String ownerGlobalId;
        private String redDot;

        /** The cloud list id, which albumId holds (as CloudPlaylistSyncTask reads it). */
        public int getListId() {
            return albumId;
        }

        public int getIsDrop() {
            return isDrop;
        }

        public int getIsPrivate() {
            return isPrivate;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getIsEdit() {
            return isEdit;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getPostState() {
            return postState;
        }

        public String getOwnerGlobalId() {
            return ownerGlobalId;
        }

        public String getRedDot() {
            return redDot;
        }

        /**
         * Leaves duration, position, quality and pageIndex at 0 until their setters run, as
         * addItem does right after construction.
         */
        public PlaylistItem2(int albumId, int userId, String title, String content, int flag, int sortOrder) {
            this.albumId = albumId;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.sortOrder = sortOrder;
            this.flag = flag;

        }

        public String getTitle() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319919229135910L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return title;
        }

        public int getPageIndex() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319970768744482L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return pageIndex;
        }

        public int getQuality() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319962178809888L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return quality;
        }

        public int getDuration() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319953588874790L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return duration;
        }


        /**
         * Reads the field directly with no proxy hook, as setPosition also writes it.
         */
        public int getPosition() {
            return position;
        }

        public String getContent() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319927819071008L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return content;
        }

        public int getUserId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319910639201316L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return userId;
        }

        /**
         * Returns the same field as getListId, but only this method passes through the proxy, so
         * the two can differ when a proxy handles the call.
         */
        public int getAlbumId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319902049266722L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return albumId;
        }

        public int getFlag() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319936409005602L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return flag;
        }

        public int getSortOrder() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 319944998940196L);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            return sortOrder;
        }

        /**
         * The bound admits every int, so negative page indexes are accepted too.
         */
        public void setPageIndex(@IntRange(from = -0x80000000) int pageIndex) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(pageIndex, this, 319975063711779L);
                if (result.isSupported) {
                    return;
                }
            }
            this.pageIndex = pageIndex;
        }

        public void setQuality(int quality) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(quality, this, 319966473777185L);
                if (result.isSupported) {
                    return;
                }
            }
            this.quality = quality;
        }

        public void setDuration(int duration) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(duration, this, 319957883842087L);
                if (result.isSupported) {
                    return;
                }
            }
            this.duration = duration;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
