/*
 * Holds the tag filter a UI query applies and turns it into a SQL fragment that begins with AND,
 * for appending to an existing WHERE clause; the filter is set through setTagType and setTags and
 * can be passed between components as a Parcelable. buildTagSelection produces text only when
 * tagType is 1 and the tag list is non-empty and returns an empty string otherwise, so callers can
 * append its result in every case.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.ListUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * UI层面上查询时使用的筛选条件
 *
 */

public class ConditionEntity implements Parcelable {


    private int tagType = 0; // 0无筛选，1--（like  or like）；
    private List<String> tags;


    /**
     * Each non-empty tag becomes a prefix match joined by OR, with null or empty entries skipped
     * and index counting only the tags actually written, so the first written tag gets no OR.
     * Example: tags ["ab", "", "c'd"] with tagType 1 give " AND ( tag LIKE 'ab%'  OR tag LIKE
     * 'c''d%'  ) ".
     */
    public String buildTagSelection() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517655228351029L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        if (!ListUtil.isEmpty(tags) && tagType == 1) {
            sb.append(" AND (");
            int index = 0;
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) continue;
                // 转义单引号，避免拼接的SQL被注入
                String escapedTag = tag.replace("'", "''");
                if (index > 0) {
                    sb.append(" OR tag LIKE '").append(escapedTag).append("%' ");
                } else {
                    sb.append(" tag LIKE '").append(escapedTag).append("%' ");
                }
                index++;
            }
            sb.append(" ) ");
        }
        return sb.toString();
    }

    /**
     * Only 1 enables filtering in buildTagSelection; 0 and every other value give an empty
     * fragment.
     */
    public void setTagType(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int tagType) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tagType, this, 517663818285623L).isSupported) {
            return;
        }
        this.tagType = tagType;
    }

    public void setTags(List<String> tags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tags, this, 517672408220721L).isSupported) {
            return;
        }
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 517680998155315L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 517676703188018L).isSupported) {
            return;
        }
        // The write order, tagType then the string list, must match the read order in the Parcel
        // constructor.
        dest.writeInt(tagType);
        dest.writeStringList(tags);
    }

    public static final Parcelable.Creator<ConditionEntity> CREATOR = new Parcelable.Creator<ConditionEntity>() {
        @Override
        public ConditionEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 518638775876658L);
                if (result.isSupported) {
                    return (ConditionEntity) result.result;
                }
            }
            return new ConditionEntity(in);
        }

        @Override
        public ConditionEntity[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 518643070843955L);
                if (result.isSupported) {
                    return (ConditionEntity[]) result.result;
                }
            }
            return new ConditionEntity[size];
        }
    };

    public ConditionEntity() {

    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; createStringArrayList
     * pairs with writeStringList.
     */
    public ConditionEntity(Parcel source) {
        tagType = source.readInt();
        tags = source.createStringArrayList();

    }
}
