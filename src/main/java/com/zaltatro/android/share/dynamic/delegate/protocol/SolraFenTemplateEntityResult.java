/*
 * Holds a list of tags, each with effects, and merges two such lists into a new one.
 * incrementUpdata takes the tags and effect objects of its first argument as the base. It then
 * uses the second argument's tag order, tag names and per-effect status codes (2 add or update, 3
 * delete) to add, move, drop and refresh effects. It drops tags that are absent from the second
 * argument or left empty, then sorts the tags and the effects. filterEmptyData strips status-3
 * effects and emptied tags from one result. Tags and effects compare equal by id alone, and the
 * merge's list lookups and removals rely on that.
 */
package com.zaltatro.android.share.dynamic.delegate.protocol;

import com.zaltatro.common.utils.DebugLog;

import app.download4.DebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SolraFenTemplateEntityResult {

    private DataEntity data;
    private int status;
    private int error_code;

    /**
     * 记录版本差异化的侧重点，
     * 只关注标签和效果是否更新过，增量。
     */
    public static SolraFenTemplateEntityResult incrementUpdata(SolraFenTemplateEntityResult remoteResult
            , SolraFenTemplateEntityResult cacheResult) {
        if (DebugLog.anyLogEnabled) DebugLogger.logDebug("SolraFenTemplateEntityResult");

        // Per-tag buckets keyed by tag id. addMap collects effects to append, and removeMap
        // collects effects to drop. otherMap collects effects whose name, role type and sequence
        // are copied onto the matching base effect.
        HashMap<Integer,ArrayList<DataEntity.TagsEntity.EffectsEntity>> addMap = new HashMap<>();
        HashMap<Integer,ArrayList<DataEntity.TagsEntity.EffectsEntity>> removeMap = new HashMap<>();
        HashMap<Integer,ArrayList<DataEntity.TagsEntity.EffectsEntity>> otherMap = new HashMap<>();
        // seqMap gives each tag id of the second argument its position, which later becomes the
        // tag's sequence. tagMap keeps that tag so its name can be copied. A repeated id keeps the
        // last position and the last tag.
        HashMap<Integer,Integer> seqMap = new HashMap<>();
        HashMap<Integer,DataEntity.TagsEntity> tagMap = new HashMap<>();

        // Maps an effect id to the base effect object from the first argument. The same objects
        // sit in resultTagList, so changes made through this map show up both in the returned
        // effects and in the first argument's effects.
        HashMap<Integer,DataEntity.TagsEntity.EffectsEntity> cacheEffectMap = new HashMap<>();
        ArrayList<DataEntity.TagsEntity> resultTagList = new ArrayList<>();

        // The result takes its version and status from the second argument; error_code stays at
        // its default of 0.
        DataEntity incrementData = new DataEntity();
        incrementData.setVersion(cacheResult.getData().getVersion());
        incrementData.setTags(resultTagList);

        SolraFenTemplateEntityResult incrementResult = new SolraFenTemplateEntityResult();
        incrementResult.setStatus(cacheResult.getStatus());
        incrementResult.setData(incrementData);

        //1、遍历出本地现在的数据，
        //resultTagList 普通tag效果作为基准，
        //cacheEffectMap 为动画TAG为基准。

        ///数据结构
        //动画tag--1
        //      ----tagInfo
        //      ----effectList
        //          ------EffectInfo
        //      ----effectList
        //          ------EffectInfo


        for (DataEntity.TagsEntity cacheTagType :  remoteResult.getData().getTags()) {
            // Each base tag is copied into a new TagsEntity with a fresh effects list, so later
            // adds and removes leave the first argument's lists unchanged. The effect objects
            // inside are still shared. Each base tag needs a non-null effects list, and its
            // sequence stays 0 until it is set below.
            DataEntity.TagsEntity tmpSaveTag = new DataEntity.TagsEntity();

            tmpSaveTag.setId(cacheTagType.getId());
            tmpSaveTag.setName(cacheTagType.getName());
            ArrayList<DataEntity.TagsEntity.EffectsEntity> addEffectsEntityList = new ArrayList<>();
            for (DataEntity.TagsEntity.EffectsEntity effect : cacheTagType.getEffects()) {
                cacheEffectMap.put(effect.getId(), effect);
                addEffectsEntityList.add(effect);
            }
            tmpSaveTag.setEffects(addEffectsEntityList);

            resultTagList.add(tmpSaveTag);
        }

        if (DebugLog.anyLogEnabled)  DebugLogger.logRaw("SolraFenTemplateEntityResult", "incrementResult:1");
        //2、依据本地的缓存数据为基准，遍历，找出，比缓存数据产生变化的数据
        //给动画tag 或 效果tag打上是否存在变化，新增

        int seq = 0;

        ArrayList<DataEntity.TagsEntity> addTagList = new ArrayList<>();
        for (DataEntity.TagsEntity remoteTagType :  cacheResult.getData().getTags()) {
            //1、查出当前远程数据与缓存数据，产生差异的集合。
            //先验证TAG是否为新的数据
            seqMap.put(remoteTagType.getId(), seq++);
            tagMap.put(remoteTagType.getId(), remoteTagType);
            // contains matches by tag id only. A tag whose id is not in the base is therefore
            // taken whole, with every effect whatever its status, and none of its effects go into
            // the maps.
            if(!resultTagList.contains(remoteTagType)) {//不存在，新的直接加入
                addTagList.add(remoteTagType);
                continue;
            }

            //验证effect 是否变更，变更标签状态
            for (DataEntity.TagsEntity.EffectsEntity effect : remoteTagType.getEffects()) {
                // Only status 3 and status 2 act here; an effect with any other status leaves the
                // base effect as it is.
                if(effect.getStatus() == 3) {//删除
                    ArrayList<DataEntity.TagsEntity.EffectsEntity> remoteEffectList = removeMap.get(remoteTagType.getId());
                    if(remoteEffectList == null) {
                        remoteEffectList = new ArrayList<>();
                        removeMap.put(remoteTagType.getId(), remoteEffectList);
                    }
                    remoteEffectList.add(effect);
                } else if(effect.getStatus() == 2) {//新增
                    // The lookup spans the effects of all base tags, not just this tag's.
                    DataEntity.TagsEntity.EffectsEntity tmpEffect = cacheEffectMap.get(effect.getId());
                    if(tmpEffect == null) {//本地没有查到，跨TAG_ID添加，视作新增，添加
                        ArrayList<DataEntity.TagsEntity.EffectsEntity> remoteEffectList = addMap.get(remoteTagType.getId());
                        if(remoteEffectList == null) {
                            remoteEffectList = new ArrayList<>();
                            addMap.put(remoteTagType.getId(), remoteEffectList);
                        }
                        remoteEffectList.add(effect);
                    } else { //本地查到这个ID
                        // The base effect is classified under a different tag, so it is queued for
                        // removal under its old classification id and for adding under this tag.
                        // Example: base effect 42 has classification 5 and now arrives with status
                        // 2 under tag 8, so removeMap[5] and addMap[8] each receive it.
                        if(tmpEffect.getClassification_tag_id() != effect.getClassification_tag_id()) {//不是同个Tag,跨TAG_ID添加，视作删除当前本地的TAG_ID，以及新增新的TAG_ID
                            ArrayList<DataEntity.TagsEntity.EffectsEntity> remoteEffectList = removeMap.get(tmpEffect.getClassification_tag_id());
                            if(remoteEffectList == null) {
                                remoteEffectList = new ArrayList<>();
                                removeMap.put(tmpEffect.getClassification_tag_id(), remoteEffectList);
                            }
                            remoteEffectList.add(effect);

                            ArrayList<DataEntity.TagsEntity.EffectsEntity> remoteEffectList2 = addMap.get(remoteTagType.getId());
                            if(remoteEffectList2 == null) {
                                remoteEffectList2 = new ArrayList<>();
                                addMap.put(remoteTagType.getId(), remoteEffectList2);
                            }
                            remoteEffectList2.add(effect);
                        } else {//的同个TAG－ID的更新
                            // The effect stays in the same tag, so it is only queued for a field
                            // refresh on the base object.
                            ArrayList<DataEntity.TagsEntity.EffectsEntity> remoteEffectList = otherMap.get(remoteTagType.getId());
                            if(remoteEffectList == null) {
                                remoteEffectList = new ArrayList<>();
                                otherMap.put(remoteTagType.getId(), remoteEffectList);
                            }
                            remoteEffectList.add(effect);
                        }

                    }
                }
            }
        }
        if (DebugLog.anyLogEnabled) DebugLogger.logRaw("SolraFenTemplateEntityResult", "incrementResult:2");

        // Orders effects by descending sequence; sequences 1, 5, 3 sort to 5, 3, 1.
        Comparator<DataEntity.TagsEntity.EffectsEntity> comparator = new Comparator<DataEntity.TagsEntity.EffectsEntity>() {
            @Override
            public int compare(DataEntity.TagsEntity.EffectsEntity o1, DataEntity.TagsEntity.EffectsEntity t) {
                if(o1.getSequence() > t.getSequence()) {
                    return -1;
                }
                if(o1.getSequence() == t.getSequence()) {
                    return 0;
                }
                return 1;
            }
        };

        //按照最新的增量产生新的数据
        //1、新增TAG的数据
        //2、移除TAG或 效果的数据
        //3、在更新的一些Tag 额外信息

        resultTagList.addAll(addTagList);
        // This iterates resultTagList itself, which now also holds the new tags, so each removal
        // here shrinks the returned list.
        Iterator<DataEntity.TagsEntity> tagIterator = incrementResult.getData().getTags().iterator();

        //校验是否书不需要删除的TAG LIST数据，增量数据，删除也以新数据为主 ，设置TAGS数据的序号
        while (tagIterator.hasNext()) {
            DataEntity.TagsEntity tagInfo =  tagIterator.next();
            // Tags absent from the second argument are dropped. New tags always pass this check,
            // because they came from the second argument.
            if(seqMap.containsKey(tagInfo.getId())) {
                //设置tag 名字
                if(tagMap.containsKey(tagInfo.getId())) {
                    DataEntity.TagsEntity remoteTagInfo = tagMap.get(tagInfo.getId());
                    tagInfo.setName(remoteTagInfo.getName());
                }
                //设置tag 序号
                tagInfo.setSequence(seqMap.get(tagInfo.getId()));
                //设置新增的EFFECT
                ArrayList<DataEntity.TagsEntity.EffectsEntity> remoteEffectList = addMap.get(tagInfo.getId());
                // Adds run before removes, and removeAll matches by effect id. An effect queued
                // both to add and to remove under one tag therefore ends up absent.
                if(remoteEffectList != null) {
                    tagInfo.getEffects().addAll(remoteEffectList);
                }
                //移除被删除的EFFECT
                remoteEffectList = removeMap.get(tagInfo.getId());
                if(remoteEffectList != null) {
                    tagInfo.getEffects().removeAll(remoteEffectList);
                }
                //更新同个TAG内EFFECT的名字、类型和序号
                remoteEffectList = otherMap.get(tagInfo.getId());
                if(remoteEffectList != null) {
                    for (DataEntity.TagsEntity.EffectsEntity e : remoteEffectList) {
                        // Updates the shared base object, which is the one kept in this tag's list
                        // when the effect stayed in its tag.
                        DataEntity.TagsEntity.EffectsEntity localEffect = cacheEffectMap.get(e.getId());
                        if(localEffect != null) {
                            localEffect.setName(e.getName());
                            localEffect.setRole_type(e.getRole_type());
                            localEffect.setSequence(e.getSequence());
                        }
                    }
                }
                // Emptiness is checked after the adds and removes; a new tag whose effects list is
                // null is dropped here.
                if(tagInfo.getEffects() == null || tagInfo.getEffects().size() == 0) {//删除没有特效数据的Tag
                    tagIterator.remove();
                    continue;
                }
                //排序Effect 排序
                Collections.sort(tagInfo.getEffects(), comparator);
            } else {//新数据中已不存在的Tag
                tagIterator.remove();
            }
        }
        //最后将增量更新排序
        Collections.sort(incrementResult.getData().getTags(), new Comparator<DataEntity.TagsEntity>() {
            @Override
            public int compare(DataEntity.TagsEntity o1, DataEntity.TagsEntity t) {
                if(o1.getSequence() > t.getSequence()) {
                    return 1;
                }
                if(o1.getSequence() == t.getSequence()) {
                    return 0;
                }
                return -1;
            }
        });
        if (DebugLog.anyLogEnabled) DebugLogger.logRaw("SolraFenTemplateEntityResult", "incrementResult:2");
        if (DebugLog.anyLogEnabled) DebugLogger.logCount("SolraFenTemplateEntityResult", "incrementResult:count");
        return incrementResult;
    }

    //移除状态为特效为需要删除的数据。
    public void filterEmptyData() {
        // Does nothing when data or tags are null. A tag with null or empty effects is dropped
        // before its effects are scanned. A tag left empty after its status-3 effects are removed
        // is dropped as well.
        if(getData() == null || getData().getTags() == null) {
            return;
        }
        Iterator<DataEntity.TagsEntity> tagIterator = getData().getTags().iterator();
        while (tagIterator.hasNext()) {
            DataEntity.TagsEntity tagInfo =  tagIterator.next();
            if(tagInfo.getEffects() == null || tagInfo.getEffects().size() == 0) {//删除没有特效数据的Tag
                tagIterator.remove();
                continue;
            }
            Iterator<DataEntity.TagsEntity.EffectsEntity> effectsEntityIterator = tagInfo.getEffects().iterator();
            while (effectsEntityIterator.hasNext()) {
                DataEntity.TagsEntity.EffectsEntity effectsEntity = effectsEntityIterator.next();
                if(effectsEntity.getStatus() == 3) {
                    effectsEntityIterator.remove();
                }
            }

            if(tagInfo.getEffects() == null || tagInfo.getEffects().size() == 0) {//删除没有特效数据的Tag
                tagIterator.remove();
            }
        }
    }

    public DataEntity getData() {
        return data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Payload of the result: a version string and the tag list that the merge rebuilds.
     */
    public static class DataEntity {

        private String version;
        private List<TagsEntity> tags;

        public List<TagsEntity> getTags() {
            return tags;
        }

        public String getVersion() {
            return version;
        }

        public void setTags(List<TagsEntity> tags) {
            this.tags = tags;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public static class TagsEntity {

            private int sequence;
            private int id;
            private String name;
            private List<EffectsEntity> effects;

            /**
             * Identity is the id alone, matching equals. contains, removeAll and HashMap lookups
             * therefore match tags by id, whatever their name, sequence or effects.
             */
            @Override
            public int hashCode() {
                return this.id;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null || !(obj instanceof DataEntity.TagsEntity)) {
                    return false;
                }
                DataEntity.TagsEntity objInfo = (DataEntity.TagsEntity) obj;
                return objInfo.getId() == this.getId();
            }

            public int getSequence() {
                return sequence;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<EffectsEntity> getEffects() {
                return effects;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEffects(List<EffectsEntity> effects) {
                this.effects = effects;
            }

            public static class EffectsEntity {
                /**
                 * status : 2-新增，3-删除
                 */

                private String name;
                private int role_type;
                private String icon_url;
                private String limited_free_end_time;
                private String limited_free_begin_time;
                private long dynamic_pic_size;
                private String add_time;
                /**
                 * After incrementUpdata, effects with a higher sequence come first within their
                 * tag.
                 */
                private int sequence;
                private String dynamic_pic_url;
                private int id;
                private String static_pic_url;
                /**
                 * Tag id the effect is classified under; incrementUpdata compares this between the
                 * base and the incoming effect to detect a move to another tag.
                 */
                private int classification_tag_id;
                private int status;

                /**
                 * Identity is the id alone, so removeAll in the merge and filterEmptyData's
                 * callers match effects by id only.
                 */
                @Override
                public int hashCode() {
                    return this.id;
                }

                @Override
                public boolean equals(Object obj) {
                    if (obj == null || !(obj instanceof DataEntity.TagsEntity.EffectsEntity)) {
                        return false;
                    }
                    DataEntity.TagsEntity.EffectsEntity objInfo = (DataEntity.TagsEntity.EffectsEntity) obj;
                    return objInfo.getId() == this.getId();
                }

                public String getName() {
                    return name;
                }

                public int getRole_type() {
                    return role_type;
                }

                public String getIcon_url() {
                    return icon_url;
                }

                public String getLimited_free_end_time() {
                    return limited_free_end_time;
                }

                public String getLimited_free_begin_time() {
                    return limited_free_begin_time;
                }

                public long getDynamic_pic_size() {
                    return dynamic_pic_size;
                }

                public String getAdd_time() {
                    return add_time;
                }

                public int getSequence() {
                    return sequence;
                }

                public String getDynamic_pic_url() {
                    return dynamic_pic_url;
                }

                public int getId() {
                    return id;
                }

                public String getStatic_pic_url() {
                    return static_pic_url;
                }

                public int getClassification_tag_id() {
                    return classification_tag_id;
                }

                public int getStatus() {
                    return status;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRole_type(int role_type) {
                    this.role_type = role_type;
                }

                public void setIcon_url(String icon_url) {
                    this.icon_url = icon_url;
                }

                public void setLimited_free_end_time(String limited_free_end_time) {
                    this.limited_free_end_time = limited_free_end_time;
                }

                public void setLimited_free_begin_time(String limited_free_begin_time) {
                    this.limited_free_begin_time = limited_free_begin_time;
                }

                public void setDynamic_pic_size(long dynamic_pic_size) {
                    this.dynamic_pic_size = dynamic_pic_size;
                }

                public void setAdd_time(String add_time) {
                    this.add_time = add_time;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public void setDynamic_pic_url(String dynamic_pic_url) {
                    this.dynamic_pic_url = dynamic_pic_url;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setStatic_pic_url(String static_pic_url) {
                    this.static_pic_url = static_pic_url;
                }

                public void setClassification_tag_id(int classification_tag_id) {
                    this.classification_tag_id = classification_tag_id;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }

}
