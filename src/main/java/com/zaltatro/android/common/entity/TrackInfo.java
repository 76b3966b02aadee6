/*
 * Holds one track or playlist record as a serializable set of fields filled through setters, with
 * a few getters. Every setter and getter for the fields declared above the recent-playlist block,
 * except setItemCount, getItemCount and getSortOrder, first checks SwordSwitches.switches3. When
 * it is null the field is used directly; otherwise the call goes to SwordProxy, and the field is
 * touched only if the returned result is not supported. No value is validated here.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

    /**
     * Because the class is Serializable, all instance fields, including the recent-playlist block,
     * are written with the object; the static TYPE_ONE and TYPE_TWO belong to the class and are
     * not.
     */
    public class TrackInfo implements Serializable {
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    private int rank;
    private int code;
    private String url;
    private int pageCount;
    private long expireTime;

    private String subtitle;
    private int itemCount;
    private String title;
    private int sortOrder;


    private int level;
    private int status;
    private int flags;
    private long updateTime;
    private long timestamp;
    private int category;
    private String label;
    private String description;
    private int mode;

    /**
     * Recent-playlist row columns (RecentPlaylistUtils.readPlaylists): _id, global_id, owner_global_id,
     * is_edit, list_id, list_name, list_source, source_type, singer_name, list_type, user_id,
     * special_id, list_user_id, lastplaytime, is_album, musiclib_id. The list image and count are
     * kept in url and sortOrder.
     */
    private int id;
    /**
     * From here down the fields follow the recent-playlist columns listed above. Their setters
     * assign without any proxy check, so a value passed in is always stored.
     */
    private String globalId;
    private String ownerGlobalId;
    private int isEdit;
    private int listId;
    private String listName;
    private int listSource;
    private int sourceType;
    private String singerName;
    private int listType;
    /**
     * userId and listUserId are long while listId and specialId are int, so only the former two
     * can hold values beyond Integer.MAX_VALUE.
     */
    private long userId;
    private int specialId;
    private long listUserId;
    private long lastPlayTime;
    private int isAlbum;
    private int musiclibId;

    public void setCategory(int v) {
        // The || short-circuits: when switches3 is null, proxy1Arg is never called and the field
        // is assigned. When switches3 is set, proxy1Arg always runs, and a supported result skips
        // the assignment, leaving the previous value (for example 0 on a fresh object).
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284210872040988L).isSupported) {
            this.category = v;
        }
    }

    public void setLabel(String v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284077728052765L).isSupported) {
            this.label = v;
        }
    }

    public void setDescription(String v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284185102236702L).isSupported) {
            this.description = v;
        }
    }

    public void setMode(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284167922367514L).isSupported) {
            this.mode = v;
        }
    }

    public void setLevel(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284103497857051L).isSupported) {
            this.level = v;
        }
    }

    public void setFlags(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284142152563228L).isSupported) {
            this.flags = v;
        }
    }

    public void setTimestamp(long v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284129267661337L).isSupported) {
            this.timestamp = v;
        }
    }

    public void setRank(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284193692171800L).isSupported) {
            this.rank = v;
        }
    }

    public void setUpdateTime(long v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284176512302108L).isSupported) {
            this.updateTime = v;
        }
    }

    public void setStatus(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284202282106394L).isSupported) {
            this.status = v;
        }
    }

    public void setSubtitle(String v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284150742497822L).isSupported) {
            this.subtitle = v;
        }
    }

    public void setPageCount(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284159332432920L).isSupported) {
            this.pageCount = v;
        }
    }

    public void setExpireTime(long v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284120677726239L).isSupported) {
            this.expireTime = v;
        }
    }

    /**
     * The lower bound equals Integer.MIN_VALUE, so every int value satisfies the annotation and
     * code is stored as given.
     */
    public void setCode(@IntRange(from = -2147483648L) int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284086317987359L).isSupported) {
            this.code = v;
        }
    }

    public void setUrl(String v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284112087791645L).isSupported) {
            this.url = v;
        }
    }

    /**
     * Assigns directly with no switches3 check, unlike the other setters of the fields above the
     * recent-playlist block, so this call is never routed to SwordProxy.
     */
    public void setItemCount(int v) {
        this.itemCount = v;
    }

    public void setTitle(String v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284069138118171L).isSupported) {
            this.title = v;
        }
    }

    public void setSortOrder(int v) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(v, this, 284133562628634L).isSupported) {
            this.sortOrder = v;
        }
    }

    /**
     * Returns the field directly, so a value stored through the proxied setSortOrder is read back
     * without consulting the proxy.
     */
    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getSubtitle() {
        // proxy0Arg is consulted only when switches3 is set. A supported result is cast to String
        // and returned without reading the field; otherwise the stored subtitle, null if never
        // set, is returned.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284146447530525L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.subtitle;
    }

    public int getPageCount() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284155037465119L);
            if (result.isSupported) {
                // The cast unboxes result.result, so a supported result must carry a non-null
                // Integer: null throws NullPointerException and any other type throws
                // ClassCastException.
                return (Integer) result.result;
            }
        }
        return this.pageCount;
    }

    public String getUrl() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 284107792824348L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.url;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * Plain assignment with no proxy check, like every recent-playlist setter that follows.
     */
    public void setId(int v) {
        this.id = v;
    }

    public void setGlobalId(String v) {
        this.globalId = v;
    }

    public void setOwnerGlobalId(String v) {
        this.ownerGlobalId = v;
    }

    public void setIsEdit(int v) {
        this.isEdit = v;
    }

    public void setListId(int v) {
        this.listId = v;
    }

    public void setListName(String v) {
        this.listName = v;
    }

    public void setListSource(int v) {
        this.listSource = v;
    }

    public void setSourceType(int v) {
        this.sourceType = v;
    }

    public void setSingerName(String v) {
        this.singerName = v;
    }

    public void setListType(int v) {
        this.listType = v;
    }

    public void setUserId(long v) {
        this.userId = v;
    }

    public void setSpecialId(int v) {
        this.specialId = v;
    }

    public void setListUserId(long v) {
        this.listUserId = v;
    }

    public void setLastPlayTime(long v) {
        this.lastPlayTime = v;
    }

    public void setIsAlbum(int v) {
        this.isAlbum = v;
    }

    public void setMusiclibId(int v) {
        this.musiclibId = v;
    }
}
