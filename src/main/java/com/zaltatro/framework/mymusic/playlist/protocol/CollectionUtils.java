/*
 * Carries the attributes of one entry: title, url, link, tag, author, visibility, cover, ordering
 * values, timestamps, description, type, several counters, a deleted mark, a name and the values
 * total, offset and hasMore. Every accessor uses the same guard. When SwordSwitches.switches4 is
 * non-null, SwordProxy is asked first; a supported result becomes a getter's return value or makes
 * a setter leave its field untouched. When switches4 is null, each accessor is a plain read or
 * write of one field. No method ties fields together or checks one against another, so callers
 * must keep related values consistent themselves.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;

public class CollectionUtils {

    private int status;

    private String title;
    private String url;
    private String link;
    private String tag;
    private String author;
    private boolean isPublic;
    private String cover;
    /**
     * position, minIndex and sort are three separate ints, and no method here compares or adjusts
     * one against the others.
     */
    private int position;

    private int minIndex;
    private long createTime;
    private long updateTime;
    private String description;
    /**
     * Stored as a short, so getType expects the hook to supply a boxed Short; an Integer from the
     * hook would throw ClassCastException on the cast.
     */
    private short type;
    private int trackCount;
    private int playCount;
    private int shareCount;
    private int subscribeCount;
    private int likeCount;
    private int flag;
    private int sort;
    /**
     * Explicitly false, which is also Java's default, so a new instance reads as not deleted
     * unless setDeleted or the hook says otherwise.
     */
    private boolean deleted = false;
    private String name;
    private int total;
    private int offset;
    private boolean hasMore;

    /**
     * Getter guard used throughout this class. A null switches4 skips the proxy entirely.
     * Otherwise proxy0Arg gets this instance and a constant of its own per method, and only a
     * result marked isSupported replaces the field value.
     */
    public int getStatus() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321379518038562L);
            if (result.isSupported) {
                // Unboxing the hook's value: a null result throws NullPointerException, and a
                // non-Integer throws ClassCastException.
                return (Integer) result.result;
            }
        }
        return status;
    }

    public void setStatus(int status) {
        // Setter guard used throughout this class: the field is written when switches4 is null or
        // when proxy1Arg reports the call unsupported. If the proxy handles the call, the old
        // value stays, so a later getStatus without the hook returns the earlier status.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(status, this, 321383813005859L).isSupported) {
            this.status = status;
        }
    }

    public void setSubscribeCount(int subscribeCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(subscribeCount, this, 321400992875047L).isSupported) {
            this.subscribeCount = subscribeCount;
        }
    }

    public boolean isPublic() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321431057646630L);
            if (result.isSupported) {
                // The hook must return a non-null Boolean here, or unboxing fails.
                return (Boolean) result.result;
            }
        }
        return isPublic;
    }

    /**
     * The accessors are isPublic and setPublic, and this parameter is written into the isPublic
     * field; the same value goes to the hook.
     */
    public void setPublic(boolean aPublic) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(aPublic, this, 321435352613927L).isSupported) {
            isPublic = aPublic;
        }
    }

    public int getTrackCount() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321388107973156L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(trackCount, this, 321392402940453L).isSupported) {
            this.trackCount = trackCount;
        }
    }

    public int getPlayCount() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321353748234276L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return playCount;
    }

    public void setPlayCount(int playCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(playCount, this, 321358043201573L).isSupported) {
            this.playCount = playCount;
        }
    }

    public short getType() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321362338168870L);
            if (result.isSupported) {
                // Casts to Short to match the field's type; the hook's value must be exactly a
                // Short.
                return (Short) result.result;
            }
        }
        return type;
    }

    public void setType(short type) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(type, this, 321366633136167L).isSupported) {
            this.type = type;
        }
    }

    public int getFlag() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321242079083042L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return flag;
    }

    public void setFlag(int flag) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(flag, this, 321246374050339L).isSupported) {
            this.flag = flag;
        }
    }

    /**
     * Takes the full long, so no narrowing happens between the argument and the stored createTime.
     */
    public void setCreateTime(long createTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(createTime, this, 321375223071265L).isSupported) {
            this.createTime = createTime;
        }
    }

    public int getPosition() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321310798560802L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return position;
    }

    public void setPosition(int position) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(position, this, 321315093528099L).isSupported) {
            this.position = position;
        }
    }

    public long getUpdateTime() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321259258952230L);
            if (result.isSupported) {
                // Long cast: updateTime is a long, so the hook must supply a boxed Long, not an
                // Integer.
                return (Long) result.result;
            }
        }
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(updateTime, this, 321263553919527L).isSupported) {
            this.updateTime = updateTime;
        }
    }

    /**
     * The tag string is kept as given, with no trimming or null check.
     */
    public void setTag(String tag) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(tag, this, 321254963984933L).isSupported) {
            this.tag = tag;
        }
    }

    public int getMinIndex() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321233489148448L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return minIndex;
    }

    public void setMinIndex(@IntRange(from = Integer.MIN_VALUE) int minIndex) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(minIndex, this, 321237784115745L).isSupported) {
            this.minIndex = minIndex;
        }
    }

    public String getDescription() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321345158299682L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return description;
    }

    public void setDescription(String description) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(description, this, 321349453266979L).isSupported) {
            this.description = description;
        }
    }

    public String getTitle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321413877777442L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return title;
    }

    public void setTitle(String title) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(title, this, 321418172744739L).isSupported) {
            this.title = title;
        }
    }

    public String getUrl() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321422467712036L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return url;
    }

    public void setUrl(String url) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(url, this, 321426762679333L).isSupported) {
            this.url = url;
        }
    }

    public String getLink() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321443942549025L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return link;
    }

    /**
     * The parameter is named linkUrl but is written into link, so getLink returns it.
     */
    public void setLink(String linkUrl) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(linkUrl, this, 321448237516322L).isSupported) {
            this.link = linkUrl;
        }
    }

    public String getAuthor() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321327978429990L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return author;
    }

    public void setAuthor(String author) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(author, this, 321332273397287L).isSupported) {
            this.author = author;
        }
    }

    public String getCover() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321336568365088L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return cover;
    }

    public void setCover(String cover) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(cover, this, 321340863332385L).isSupported) {
            this.cover = cover;
        }
    }

    public void setLikeCount(int likeCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(likeCount, this, 321306503593505L).isSupported) {
            this.likeCount = likeCount;
        }
    }

    public void setShareCount(int shareCount) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(shareCount, this, 321323683462693L).isSupported) {
            this.shareCount = shareCount;
        }
    }

    public String getName() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321293618691110L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return name;
    }

    public void setName(String name) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(name, this, 321297913658407L).isSupported) {
            this.name = name;
        }
    }

    public int getSort() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321409582810145L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sort;
    }

    public void setSort(int sort) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(sort, this, 321405287842848L).isSupported) {
            this.sort = sort;
        }
    }

    public boolean isDeleted() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321285028756516L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return deleted;
    }

    /**
     * Only this setter or the hook changes the deleted mark, which otherwise stays false from its
     * initialiser.
     */
    public void setDeleted(boolean deleted) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(deleted, this, 321289323723813L).isSupported) {
            this.deleted = deleted;
        }
    }

    public int getTotal() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult result =
                    SwordProxy.proxy0Arg(this, 321267848887328L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return total;
    }

    /**
     * total is stored as given and is not checked against offset or any count.
     */
    public void setTotal(int total) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(total, this, 321272143854625L).isSupported) {
            this.total = total;
        }
    }

    public void setOffset(@IntRange(from = 0) int offset) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(offset, this, 321439647581728L).isSupported) {
            this.offset = offset;
        }
    }

    /**
     * hasMore is stored independently of total and offset, so nothing keeps the three consistent.
     */
    public void setHasMore(boolean hasMore) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches4 == null ||
                !SwordProxy.proxy1Arg(hasMore, this, 321280733789219L).isSupported) {
            this.hasMore = hasMore;
        }
    }
}
