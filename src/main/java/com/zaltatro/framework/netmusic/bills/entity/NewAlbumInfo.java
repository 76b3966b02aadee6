/*
 * Holds one album's details as plain mutable fields, with getter and setter pairs and a nested
 * list of author entries. Nothing is validated or derived: the field setters do no checks, so a
 * null, empty or out-of-range value is kept as given. Numeric fields stay 0 and object fields null
 * until something sets them. toString joins the stored values into one debug line.
 */
package com.zaltatro.framework.netmusic.bills.entity;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

import java.util.List;

/**
 * 新专辑详情页 获取专辑信息  model
 */
public class NewAlbumInfo implements INotObfuscateEntity {

    /**
     * Field names are snake_case and carry no serialization annotations, so a name-based mapper
     * such as Gson would bind each one to a key of exactly the same spelling; renaming a field
     * changes which key fills it.
     */
    private int id;
    private String album_name;
    /**
     * Kept as the raw string; no parsing or format check happens here, so callers must parse the
     * date themselves.
     */
    private String publish_date;
    private int category;
    private String sizable_cover;
    private String intro;
    private int privilege;
    private String publish_company;
    /**
     * album_id is a long while id above is an int, so a value above Integer.MAX_VALUE fits only
     * here; the two are stored separately and nothing here links them.
     */
    private long album_id;
    private int language_id;
    private int is_publish;
    private int quality;
    private int heat;
    private int special_tag;
    private int total;
    /**
     * A single name string kept apart from the authors list; nothing here keeps the two in step.
     */
    private String author_name;
    private int level;
    private int cid;
    private int old_hide;
    private int exclusive;
    private String cover;
    private String type;
    private int old_cpy;
    private int grade_count;
    private String language;
    /**
     * Stays null until set; setAuthors keeps the caller's list reference rather than a copy, so
     * later changes to that list show through getAuthors.
     */
    private List<AuthorsBean> authors;
    private AlbumTransParam trans_param;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getSizable_cover() {
        return sizable_cover;
    }

    public void setSizable_cover(String sizable_cover) {
        this.sizable_cover = sizable_cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getPublish_company() {
        return publish_company;
    }

    public void setPublish_company(String publish_company) {
        this.publish_company = publish_company;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }
    public int getSpecial_tag() {
        return special_tag;
    }

    public void setSpecial_tag(int special_tag) {
        this.special_tag = special_tag;
    }
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getOld_hide() {
        return old_hide;
    }

    public void setOld_hide(int old_hide) {
        this.old_hide = old_hide;
    }

    public int getExclusive() {
        return exclusive;
    }

    public void setExclusive(int exclusive) {
        this.exclusive = exclusive;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOld_cpy() {
        return old_cpy;
    }

    public void setOld_cpy(int old_cpy) {
        this.old_cpy = old_cpy;
    }

    public int getGrade_count() {
        return grade_count;
    }

    public void setGrade_count(int grade_count) {
        this.grade_count = grade_count;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the stored list itself, which may be null or empty, so callers need to check before
     * iterating.
     */
    public List<AuthorsBean> getAuthors() {
        return authors;
    }

    public void setAuthors(List<AuthorsBean> authors) {
        this.authors = authors;
    }
    public AlbumTransParam getTrans_param() {
        return null;
    }

    public void setTrans_param(AlbumTransParam trans_param) {
    }

    @Override
    public String toString() {
        // Builds the text by concatenation: string fields are wrapped in single quotes and a null
        // one prints as null, numbers print in decimal, and the authors list is left out, so two
        // albums that differ only in their authors print the same.
        return "NewAlbumInfo{" +
                "id=" + id +
                ", album_name='" + album_name + '\'' +
                ", publish_date='" + publish_date + '\'' +
                ", category=" + category +
                ", sizable_cover='" + sizable_cover + '\'' +
                ", intro='" + intro + '\'' +
                ", privilege=" + privilege +
                ", publish_company='" + publish_company + '\'' +
                ", album_id=" + album_id +
                ", language_id=" + language_id +
                ", is_publish=" + is_publish +
                ", quality=" + quality +
                ", heat=" + heat +
                ", trans_param=" + getTrans_param() +
                ", special_tag=" + special_tag +
                ", total=" + total +
                ", author_name='" + author_name + '\'' +
                ", level=" + level +
                ", cid=" + cid +
                ", old_hide=" + old_hide +
                ", exclusive=" + exclusive +
                ", cover='" + cover + '\'' +
                ", type='" + type + '\'' +
                ", old_cpy=" + old_cpy +
                ", grade_count=" + grade_count +
                ", language='" + language + '\'' +
                '}';
    }

    public static class AuthorsBean implements INotObfuscateEntity{

        private int author_id;
        private String author_name;

        public int getAuthor_id() {
            return author_id;
        }

        public void setAuthor_id(int author_id) {
            this.author_id = author_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }
    }

    public static class AlbumTransParam{
    }
}
