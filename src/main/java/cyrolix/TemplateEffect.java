/*
 * Plain data holder for one template effect, filled in by ShareTemplate.initData with its id,
 * name, role type, sequence, owning tag id, icon and picture URLs, and the dynamic picture's size.
 */
package cyrolix;

public class TemplateEffect {
    private int id;
    private String name;
    private int roleType;
    private int sequence;
    private String iconUrl;
    /**
     * Copied from the entry's classification tag id, not from the tag the entry was listed under.
     */
    private int tagId;
    private String staticPicUrl;
    private String dynamicPicUrl;
    /**
     * Size of the dynamic picture, stored as a long exactly as the result entry supplies it.
     */
    private long dynamicPicSize;


    public long getDynamicPicSize() {
        return dynamicPicSize;
    }

    public String getStaticPicUrl() {
        return staticPicUrl;
    }

    public String getDynamicPicUrl() {
        return dynamicPicUrl;
    }

    public int getTagId() {
        return tagId;
    }

    public int getRoleType() {
        return roleType;
    }

    public int getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setDynamicPicSize(long dynamicPicSize) {
        this.dynamicPicSize = dynamicPicSize;
    }

    public void setStaticPicUrl(String staticPicUrl) {
        this.staticPicUrl = staticPicUrl;
    }

    public void setDynamicPicUrl(String dynamicPicUrl) {
        this.dynamicPicUrl = dynamicPicUrl;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
