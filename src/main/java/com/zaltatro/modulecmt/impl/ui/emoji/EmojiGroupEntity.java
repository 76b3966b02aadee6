/*
 * Holds one emoji group as deserialized data (id, name, cover image, its faces and an index) and
 * exposes it as a tab through EmojiGroupTabEntity. The default group id marks the built-in local
 * group, which isLocal checks. Faces can be filtered to those already downloaded. A face's
 * position maps to the page it appears on, at GROUP_PAGE_SIZE faces per page.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import app.artist.CollectionUtils;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.util.ArrayList;
import java.util.List;

public class EmojiGroupEntity implements EmojiGroupTabEntity, INotObfuscateEntity {

    /**
     * 默认的表情组id
     */
    public static final String DEFAULT_GROUP_ID = "default_emoji_id";

    /**
     * 默认的表情组名称
     */
    public static final String DEFAULT_GROUP_NAME = "emoji表情";

    /**
     * Faces per pager page; optFaceEntityPageIndex divides a face's list position by this.
     */
    public static final int GROUP_PAGE_SIZE = 8;

    private String groupId;
    private String groupName;
    private String groupPic;
    //组内表情
    private ArrayList<EmojiFaceEntity> faces;

    private int groupIndex;

    /**
     * 只返回已下载的表情资源，组内没有表情时返回null
     */
    public List<EmojiFaceEntity> getDownloadedFaceEntity() {
        // A null or empty face list yields null, not an empty list, so callers must null-check. A
        // non-empty list with nothing downloaded yields an empty list.
        if (!CollectionUtils.isNotEmpty(faces)) {
            return null;
        }
        List<EmojiFaceEntity> downloaded = new ArrayList<>();

        for (EmojiFaceEntity face : faces) {
            if (face.isDownloaded()) {
                downloaded.add(face);
            }
        }
        return downloaded;
    }

    public ArrayList<EmojiFaceEntity> getFaces() {
        return faces;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPic() {
        return groupPic;
    }

    @Override
    public String getTabId() {
        return groupId;
    }

    @Override
    public Uri getTabImageUri() {
        // A null or empty picture string gives a null URI rather than parsing an empty string.
        return TextUtils.isEmpty(groupPic) ? null : Uri.parse(groupPic);
    }

    @Override
    public String getTabName() {
        return groupName;
    }

    @Override
    public boolean isLocal() {
        return DEFAULT_GROUP_ID.equals(groupId);
    }

    /**
     * 返回表情所在的页面索引
     */
    public int optFaceEntityPageIndex(EmojiFaceEntity emojiFaceEntity) {
        // Returns 0 for a null face, an empty group and a face id not found, so these cases look
        // the same as a face on the first page. Example: a face at position 17 lands on page 17 /
        // 8 = 2.
        int pageIndex = 0;
        if (emojiFaceEntity == null) {
            return pageIndex;
        }
        if (CollectionUtils.isNotEmpty(getFaces())) {
            int size = getFaces().size();
            for (int i = 0; i < size; i++) {
                // Matching is by face id, not object identity, and the first match wins. The
                // argument's id is the receiver of equals, so it must be non-null.
                if (emojiFaceEntity.getFaceId().equals(getFaces().get(i).getFaceId())) {
                    pageIndex = i / GROUP_PAGE_SIZE;
                    break;
                }
            }
        }
        return pageIndex;
    }

    public void setFaces(ArrayList<EmojiFaceEntity> faces) {
        this.faces = faces;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }
}
