/*
 * Holds one audiobook channel's metadata and a paging cursor, and moves it between three forms: an
 * Android Parcel (CREATOR reads and writeToParcel writes the same fields in one fixed order), a
 * saved JSONObject (toSaveJson writes keys that fromJsonEntity reads back), and a PageKey parsed
 * lazily from stored JSON text. Paging works through mPullUpPage, which setNextPage advances and
 * which canLoadMore and loadedComplete compare against program_count split into pages of 20. Most
 * methods first check SwordSwitches.switches4 and, when SwordProxy reports the call as supported,
 * return the proxy's result instead of running their own body; getId, setId, setTotal and toString
 * skip that check.
 */
package com.zaltatro.common.audiobook.norritia;

import app.artist.CollectionUtils;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.norritia.NorriTiaUtils;

import java.util.ArrayList;
import java.util.List;

import albedor.PageKey;

import app.lbook.LBookSongParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CmmNorriTiaChannel implements Parcelable, INotObfuscateEntity {
    /**
     * Parcel data carries no field names, so these reads must match writeToParcel in order and
     * type exactly; adding, removing or reordering a field on one side only shifts every later
     * value into the wrong field.
     */
    public static final Parcelable.Creator<CmmNorriTiaChannel> CREATOR = new Parcelable.Creator<CmmNorriTiaChannel>() {
        @Override
        public CmmNorriTiaChannel createFromParcel(Parcel source) {
            // When the switch holder is set and the proxy marks the call supported, the proxy's
            // result replaces the whole body; the same guard opens almost every method below.
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(source, this, 389699563833893L);
                if (proxy.isSupported) {
                    return (CmmNorriTiaChannel) proxy.result;
                }
            }
            // Starting from the no-arg constructor leaves pageKey null, since it is never
            // parcelled; getPageKey rebuilds it from pageKeyJson on first use.
            CmmNorriTiaChannel channel = new CmmNorriTiaChannel();
            channel.setId(source.readInt());
            channel.setName(source.readString());
            channel.setEnter_name(source.readString());
            channel.setCategory(source.readString());
            channel.setCover(source.readString());
            channel.setSort(source.readInt());
            channel.setRadio_count(source.readInt());
            channel.setProgram_count(source.readInt());
            channel.setIs_default(source.readInt());
            channel.setProgram_update_time(source.readLong());
            channel.setDisabled(source.readInt());
            channel.setStartPosition(source.readInt());
            channel.setSourcePath(source.readString());
            channel.setPullUpPage(source.readInt());
            // The boolean travels as an int, 1 or 0 from writeToParcel; any value other than 1
            // reads as false.
            channel.setAutoStart(source.readInt() == 1);
            channel.setChannelType(source.readInt());
            channel.setBgCover(source.readString());
            // readList appends into the empty list the constructor already made, so the new
            // channel holds exactly the parcelled items; writeToParcel always writes a list, even
            // an empty one when audios is null.
            source.readList(channel.audios, KGSong.class.getClassLoader());
            channel.setSelectOrder(source.readInt());
            // Only the JSON text crosses the parcel; the parsed PageKey is rebuilt on the
            // receiving side.
            channel.setPageKeyJson(source.readString());
            channel.setSceneContent(source.readString());
            return channel;
        }

        @Override
        public CmmNorriTiaChannel[] newArray(int size) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(size, this, 389703858801190L);
                if (proxy.isSupported) {
                    return (CmmNorriTiaChannel[]) proxy.result;
                }
            }
            // The array's slots all start null; the framework fills them.
            return new CmmNorriTiaChannel[size];
        }
    };

    private int id;
    private String name;
    private String enter_name;
    private String category;
    private String cover;
    private int sort;
    private int radio_count;
    private int program_count;
    private int is_default;
    /**
     * Also returned by getLastModifyTime, so both getters always agree.
     */
    private long program_update_time = 0L;
    private int disabled;
    private int startPosition = 0;
    /**
     * Starts as ""; fromJsonEntity also sets "" when the key is absent, because optString falls
     * back to an empty string.
     */
    private String sourcePath = "";
    /**
     * True only until fromJsonEntity runs: optBoolean yields false for a missing key, so a saved
     * object without autoStart turns it off.
     */
    private boolean autoStart = true;
    /**
     * Paging cursor holding the page to ask for next, starting at 1; volatile so canLoadMore,
     * isFirst and the other readers see an increment made by setNextPage on another thread.
     */
    private volatile int mPullUpPage = 1;
    private int channelType;
    /**
     * Never null after construction, but setAudios stores whatever list it is given, null
     * included.
     */
    private List<KGTalleRel> audios = new ArrayList<>(0);
    private String bgCover;
    /**
     * Zero means unselected; isSelected tests only for non-zero.
     */
    private int selectOrder;
    /**
     * Source text for pageKey; it is what gets parcelled and saved.
     */
    private String pageKeyJson;
    private String sceneContent;
    /**
     * Cache filled by getPageKey; neither parcelled nor saved to JSON.
     */
    private PageKey pageKey;

    public CmmNorriTiaChannel() {
    }

    /**
     * The cursor is the page to ask for next, so more can load while it is within the page count.
     * With 45 programs the total is 3 pages, so this is true on pages 1 to 3 and false from 4 on.
     */
    public boolean canLoadMore() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388956534480928L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Reads the volatile cursor without taking the lock that setNextPage holds, so it may see
        // the value from just before a concurrent increment.
        return this.mPullUpPage <= getTotalPage();
    }

    // Pages of 20 programs each, rounded up
    private int getTotalPage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388960829448225L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Goes through getTotal, so setTotal and setProgram_count both change the page count; 40
        // programs give 2 pages, 41 give 3.
        return LBookSongParser.ceilDivide(getTotal(), 20);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388896404937762L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Inverse of toSaveJson, using the same keys; only opt reads are used, so a missing key never
     * throws here but yields 0, false or "" and overwrites the field.
     */
    public void fromJsonEntity(JSONObject jsonEntity) throws JSONException {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(jsonEntity, this, 388892109970465L).isSupported) {
                return;
            }
        }
        // radio_count, disabled, selectOrder and audios are not read, so they keep whatever values
        // the object already had.
        this.id = jsonEntity.optInt("id");
        this.sort = jsonEntity.optInt("sort");
        this.program_count = jsonEntity.optInt("program_count");
        this.is_default = jsonEntity.optInt("is_default");
        this.program_update_time = jsonEntity.optLong("program_update_time");
        this.startPosition = jsonEntity.optInt("startPosition");
        this.sourcePath = jsonEntity.optString("sourcePath");
        // A missing key sets the cursor to 0, not the default 1; isFirst is then false and
        // canLoadMore holds for any non-negative page count.
        this.mPullUpPage = jsonEntity.optInt("mPullUpPage");
        this.autoStart = jsonEntity.optBoolean("autoStart");
        // The key is channel_type while the field is channelType; toSaveJson writes the same key,
        // and the two must change together.
        this.channelType = jsonEntity.optInt("channel_type");
        this.bgCover = jsonEntity.optString("bg_cover");
        this.name = jsonEntity.optString("name");
        this.enter_name = jsonEntity.optString("enter_name");
        this.category = jsonEntity.optString("category");
        this.cover = jsonEntity.optString("cover");
        this.name = jsonEntity.optString("name");
        // The cached pageKey is not cleared, so if getPageKey already ran, it keeps returning the
        // PageKey parsed from the old text.
        this.pageKeyJson = jsonEntity.optString("pageKeyJson");
        this.sceneContent = jsonEntity.optString("sceneContent");
    }

    /**
     * Returns the live list, not a copy, so a caller's additions or removals change this channel's
     * audios and what writeToParcel later writes.
     */
    public List<KGTalleRel> getAudios() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388741786112550L);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        return this.audios;
    }

    public String getBgCover() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388879225068070L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.bgCover;
    }

    public String getCategory() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388767555916836L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.category;
    }

    public int getChannelType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388870635133476L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.channelType;
    }

    public String getCover() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388776145851430L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.cover;
    }

    /**
     * Counts items loaded so far, unlike getTotal, which returns the program count stored on the
     * channel; 45 programs with one page of 20 loaded gives 20 here and 45 there.
     */
    public int getCurAudiosCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388947944545830L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Any list CollectionUtils.isNotEmpty rejects is reported as 0 without calling size on it.
        if (CollectionUtils.isNotEmpty(this.audios)) {
            return this.audios.size();
        }
        return 0;
    }

    public int getDisabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388831980427299L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.disabled;
    }

    public String getEnter_name() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388758965982242L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.enter_name;
    }

    /**
     * No proxy guard here, unlike most getters.
     */
    public int getId() {
        return this.id;
    }

    public int getIs_default() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388810505590310L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.is_default;
    }

    /**
     * Same field as getProgram_update_time under another name.
     */
    public long getLastModifyTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388827685460002L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        return this.program_update_time;
    }

    public String getName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388750376047648L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.name;
    }

    /**
     * Parses at most once per successful result and caches it; if parsePageInfo returns null, the
     * next call parses again.
     */
    public PageKey getPageKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388913584806950L);
            if (proxy.isSupported) {
                return (PageKey) proxy.result;
            }
        }
        // setPageKeyJson does not reset this cache, so a channel whose key was already read keeps
        // its first PageKey.
        if (this.pageKey == null) {
            this.pageKey = NorriTiaUtils.parsePageInfo(this.pageKeyJson);
        }
        return this.pageKey;
    }

    public String getPageKeyJson() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388904994872356L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.pageKeyJson;
    }

    public int getProgram_count() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388801915655716L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.program_count;
    }

    public long getProgram_update_time() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388823390492705L);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        return this.program_update_time;
    }

    /**
     * The raw cursor, the same value canLoadMore, loadedComplete, isFirst and isFirstLoaded
     * compare.
     */
    public int getPullUpPage() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388853455264288L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.mPullUpPage;
    }

    public int getRadio_count() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388793325721122L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.radio_count;
    }

    public String getSceneContent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388917879774247L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.sceneContent;
    }

    public int getSelectOrder() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388844865329190L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.selectOrder;
    }

    public int getSort() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388784735786528L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.sort;
    }

    public String getSourcePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388926469709345L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.sourcePath;
    }

    public int getStartPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388935059643939L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.startPosition;
    }

    /**
     * Same field as getProgram_count; setTotal and setProgram_count both write it.
     */
    public int getTotal() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388943649578533L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.program_count;
    }

    public boolean isAutoStart() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388969419382819L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.autoStart;
    }

    /**
     * True while the cursor is still at its starting page, before any setNextPage, or after
     * setPullUpPage(1).
     */
    public boolean isFirst() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388857750231585L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.mPullUpPage == 1;
    }

    /**
     * True when the cursor sits at 2, which from a start of 1 means exactly one setNextPage call.
     */
    public boolean isFirstLoaded() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388862045198882L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.mPullUpPage == 2;
    }

    /**
     * Any non-zero order counts, negative values included.
     */
    public boolean isSelected() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388840570361893L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.selectOrder != 0;
    }

    /**
     * Uses >= where canLoadMore uses <=, so both are true on the last page: with 45 programs and
     * cursor 3, 3 <= 3 and 3 >= 3; at cursor 2 this is false, and at 4 only this is true.
     */
    public boolean loadedComplete() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388952239513127L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.mPullUpPage >= getTotalPage();
    }

    /**
     * Stores the caller's list itself; later changes the caller makes show up here, and a null
     * list is written to a parcel as empty.
     */
    public void setAudios(List<KGTalleRel> audios) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(audios, this, 388746081079847L).isSupported) {
                return;
            }
        }
        this.audios = audios;
    }

    public void setAutoStart(boolean autoStart) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(autoStart, this, 388973714350116L).isSupported) {
                return;
            }
        }
        this.autoStart = autoStart;
    }

    public void setBgCover(String bgCover) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(bgCover, this, 388883520035367L).isSupported) {
                return;
            }
        }
        this.bgCover = bgCover;
    }

    public void setCategory(String category) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(category, this, 388771850884133L).isSupported) {
                return;
            }
        }
        this.category = category;
    }

    /**
     * The annotated range is the whole int range, so it places no limit on the value.
     */
    public void setChannelType(@IntRange(from = -2147483648L, to = 2147483647L) int channelType) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(channelType, this, 388874930100773L).isSupported) {
                return;
            }
        }
        this.channelType = channelType;
    }

    public void setCover(String cover) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(cover, this, 388780440818727L).isSupported) {
                return;
            }
        }
        this.cover = cover;
    }

    public void setDisabled(int disabled) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(disabled, this, 388836275394596L).isSupported) {
                return;
            }
        }
        this.disabled = disabled;
    }

    public void setEnter_name(String enter_name) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(enter_name, this, 388763260949539L).isSupported) {
                return;
            }
        }
        this.enter_name = enter_name;
    }

    /**
     * No proxy guard, matching getId.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIs_default(int is_default) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(is_default, this, 388814800557607L).isSupported) {
                return;
            }
        }
        this.is_default = is_default;
    }

    public void setName(String name) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(name, this, 388754671014945L).isSupported) {
                return;
            }
        }
        this.name = name;
    }

    /**
     * synchronized so two concurrent calls each add one; ++ on a volatile field alone is a
     * separate read and write that could lose an increment.
     */
    public synchronized void setNextPage() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 388965124415522L).isSupported) {
                return;
            }
        }
        // From 1, the first call moves to 2, which is what isFirstLoaded tests for.
        this.mPullUpPage++;
    }

    /**
     * Leaves any cached pageKey in place, so call this before the first getPageKey if the new text
     * should take effect.
     */
    public void setPageKeyJson(String pageKeyJson) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(pageKeyJson, this, 388909289839653L).isSupported) {
                return;
            }
        }
        this.pageKeyJson = pageKeyJson;
    }

    /**
     * Writes the same field as setTotal; both change getTotalPage and so canLoadMore and
     * loadedComplete.
     */
    public void setProgram_count(int program_count) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(program_count, this, 388806210623013L).isSupported) {
                return;
            }
        }
        this.program_count = program_count;
    }

    public void setProgram_update_time(long program_update_time) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(program_update_time, this, 388819095525408L).isSupported) {
                return;
            }
        }
        this.program_update_time = program_update_time;
    }

    /**
     * Not synchronized with setNextPage; setting 1 makes isFirst true again and restarts paging
     * from the first page.
     */
    public void setPullUpPage(int pullUpPage) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(pullUpPage, this, 388866340166179L).isSupported) {
                return;
            }
        }
        this.mPullUpPage = pullUpPage;
    }

    public void setRadio_count(int radio_count) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(radio_count, this, 388797620688419L).isSupported) {
                return;
            }
        }
        this.radio_count = radio_count;
    }

    public void setSceneContent(String sceneContent) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(sceneContent, this, 388922174742048L).isSupported) {
                return;
            }
        }
        this.sceneContent = sceneContent;
    }

    /**
     * Zero deselects; any other value makes isSelected true.
     */
    public void setSelectOrder(int selectOrder) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(selectOrder, this, 388849160296487L).isSupported) {
                return;
            }
        }
        this.selectOrder = selectOrder;
    }

    public void setSort(int sort) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(sort, this, 388789030753825L).isSupported) {
                return;
            }
        }
        this.sort = sort;
    }

    public void setSourcePath(String sourcePath) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(sourcePath, this, 388930764676642L).isSupported) {
                return;
            }
        }
        this.sourcePath = sourcePath;
    }

    public void setStartPosition(int startPosition) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(startPosition, this, 388939354611236L).isSupported) {
                return;
            }
        }
        this.startPosition = startPosition;
    }

    /**
     * No proxy guard; same field as setProgram_count.
     */
    public void setTotal(int total) {
        this.program_count = total;
    }

    /**
     * Writes the keys that fromJsonEntity reads back; radio_count, disabled, selectOrder and
     * audios are left out, so they do not survive a save and reload.
     */
    public JSONObject toSaveJson() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 388887815003168L);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        // JSONObject.put with a null value removes the key instead of storing it, so a null string
        // field is left out and reads back as "" through optString.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("id", this.id);
            jSONObject.put("name", this.name);
            jSONObject.put("enter_name", this.enter_name);
            jSONObject.put("category", this.category);
            jSONObject.put("cover", this.cover);
            jSONObject.put("sort", this.sort);
            jSONObject.put("program_count", this.program_count);
            jSONObject.put("is_default", this.is_default);
            jSONObject.put("program_update_time", this.program_update_time);
            jSONObject.put("startPosition", this.startPosition);
            jSONObject.put("sourcePath", this.sourcePath);
            jSONObject.put("mPullUpPage", this.mPullUpPage);
            jSONObject.put("autoStart", this.autoStart);
            jSONObject.put("channel_type", this.channelType);
            jSONObject.put("bg_cover", this.bgCover);
            jSONObject.put("pageKeyJson", this.pageKeyJson);
            jSONObject.put("sceneContent", this.sceneContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public String toString() {
        // Leaves out sourcePath, selectOrder and sceneContent, and shows audios as its size rather
        // than its items.
        return "CmmNorriTiaChannel{id=" + this.id + ", name='" + this.name + "', enter_name='" + this.enter_name + "', category='" + this.category + "', cover='" + this.cover + "', sort=" + this.sort + ", radio_count=" + this.radio_count + ", program_count=" + this.program_count + ", is_default=" + this.is_default + ", program_update_time=" + this.program_update_time + ", disabled=" + this.disabled + ", startPosition=" + this.startPosition + ", mPullUpPage=" + this.mPullUpPage + ", autoStart=" + this.autoStart + ", channel_type=" + this.channelType + ", bg_cover=" + this.bgCover + ", audios=" + this.audios.size() + ", pageKeyJson=" + this.pageKeyJson + '}';
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy2Arg(dest, flags, this, 388900699905059L).isSupported) {
                return;
            }
        }
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.enter_name);
        dest.writeString(this.category);
        dest.writeString(this.cover);
        dest.writeInt(this.sort);
        dest.writeInt(this.radio_count);
        dest.writeInt(this.program_count);
        dest.writeInt(this.is_default);
        dest.writeLong(this.program_update_time);
        dest.writeInt(this.disabled);
        dest.writeInt(this.startPosition);
        dest.writeString(this.sourcePath);
        dest.writeInt(this.mPullUpPage);
        // Encoded as 1 or 0; CREATOR reads back only 1 as true.
        dest.writeInt(this.autoStart ? 1 : 0);
        dest.writeInt(this.channelType);
        dest.writeString(this.bgCover);
        List<KGTalleRel> list = this.audios;
        // Writes a snapshot copy, so later changes to audios do not affect the parcel; a null list
        // is written as empty, keeping CREATOR's readList aligned.
        dest.writeList(new ArrayList(list == null ? new ArrayList() : new ArrayList(this.audios)));
        dest.writeInt(this.selectOrder);
        // Only the JSON text is written; the cached pageKey is not.
        dest.writeString(this.pageKeyJson);
        dest.writeString(this.sceneContent);
    }
}
