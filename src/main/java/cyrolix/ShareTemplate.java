/*
 * Builds an in-memory catalogue of template effects grouped by tag from a
 * SolraFenTemplateEntityResult, and answers position lookups on it. initData walks each tag of the
 * result, turns every effect entry into a TemplateEffect, and stores the same effect objects
 * twice: in the tag's own list and in one flat list that joins all tags' effects in result order.
 * The index methods search that flat list, so a position they return is a position in
 * getEffects().
 */
package cyrolix;

import com.zaltatro.android.share.dynamic.delegate.protocol.SolraFenTemplateEntityResult;
import com.zaltatro.common.utils.DebugLog;

import app.download4.DebugLogger;

import java.util.ArrayList;

public class ShareTemplate {

    private ArrayList<TemplateTag> tags;
    private ArrayList<TemplateEffect> effects;

    public ShareTemplate(SolraFenTemplateEntityResult r) {
        // A null result leaves both lists null, so hasData reports false until initData runs.
        if (r != null) initData(r);
    }

    public static ShareTemplate copyTemplate(ShareTemplate s) {
        if (s == null) return null;
        ShareTemplate copy = new ShareTemplate(null);
        copy.effects = new ArrayList<>();
        // The lists are new, but the TemplateEffect and TemplateTag objects are the source's own,
        // so a change to an element shows in both templates.
        copy.effects.addAll(s.getEffects());
        copy.tags = new ArrayList<>();
        copy.tags.addAll(s.getTags2());
        return copy;
    }

    public boolean hasData() {
        return tags != null && effects != null && tags.size() > 0 && effects.size() > 0;
    }

    public int getTagCount() {
        return effects.size();
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this template.
     */
    public ArrayList<TemplateEffect> getEffects() {
        return effects;
    }

    public int indexOfEffect(int templateId) {
        // Linear scan that returns the first matching position. For ids [7, 9, 4], id 9 gives 1,
        // while id 5 runs index up to 3, which equals the size and becomes -1.
        int index = 0;
        for (TemplateEffect effect : effects) {
            if (effect.getId() == templateId) {
                break;
            }
            index++;
        }

        if (index == effects.size()) {
            index = -1;
        }

        return index;
    }

    public int indexOfTag(int id) {
        int index = 0;
        for (TemplateTag tag : tags) {
            if (tag.getId() == id) {
                break;
            }
            index++;
        }

        if (index == tags.size()) {
            index = -1;
        }

        return index;
    }

    /**
     * 通过标签 id, 在全模板中找到相应模板的位置
     *
     * @param tagId 模板对应的标签的id
     * @return 模板在全部模板中的位置
     */
    public int indexOfFirstEffectOfTag(int tagId) {
        int index = -1;
        TemplateTag found = null;
        for (TemplateTag tag : tags) {
            if (tag.getId() == tagId) {
                found = tag;
                break;
            }
        }
        // Takes the id of the tag's first effect and maps it to its flat-list position. With tags
        // A [7, 9] and B [4] the flat list is [7, 9, 4], so tag B yields id 4 and then position 2.
        // An unknown tag leaves index at -1, which is then looked up as an effect id.
        if (found != null) {
            index = found.getEffects().get(0).getId();
        }

        return indexOfEffect(index);
    }

    public ArrayList<TemplateTag> getTags2() {
        return tags;
    }

    public TemplateEffect getEffect(int index) {
        return effects.get(index);
    }

    public void initData(SolraFenTemplateEntityResult r) {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.begin("SolraFenTemplateEntityResult_initData");
        }
        // Fresh lists on each call, so a second call replaces earlier data rather than appending
        // to it.
        effects = new ArrayList<>();
        tags = new ArrayList<>();
        for (SolraFenTemplateEntityResult.DataEntity.TagsEntity theTag : r.getData().getTags()) {
            ArrayList<TemplateEffect> ef = new ArrayList<>();
            for (SolraFenTemplateEntityResult.DataEntity.TagsEntity.EffectsEntity e : theTag.getEffects()) {
                TemplateEffect ett = new TemplateEffect();
                ett.setId(e.getId());
                ett.setName(e.getName());
                ett.setRoleType(e.getRole_type());
                ett.setSequence(e.getSequence());

                ett.setIconUrl(e.getIcon_url());
                ett.setTagId(e.getClassification_tag_id());
                ett.setStaticPicUrl(e.getStatic_pic_url());
                ett.setDynamicPicUrl(e.getDynamic_pic_url());
                ett.setDynamicPicSize(e.getDynamic_pic_size());

                ef.add(ett);
                // Appending here as well keeps the flat list in tag order, which
                // indexOfFirstEffectOfTag relies on.
                effects.add(ett);
            }
            TemplateTag tag = new TemplateTag();
            tag.setEffects(ef);
            tag.setId(theTag.getId());
            tag.setSequence(theTag.getSequence());
            tag.setName(theTag.getName());
            tags.add(tag);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("SolraFenTemplateEntityResult_initData", "initData:count");
        }
    }

}
