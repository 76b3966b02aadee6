/*
 * Mutable bean for a banner's jump: an int type plus five strings, each with a plain getter and
 * setter and no checks, so any value, including null, is stored exactly as given.
 */
package com.zaltatro.dto.sing.main;

/**
 * A ktv home banner: its jump type and what the jump needs (url, data, theme/module ids, ext json).
 */
public class KtvMainBanner {
    /**
     * type defaults to 0 and the strings to null until set; KtvAdActionData extends this class and
     * inherits all of these fields.
     */
    private int type;
    private String goUrl;
    private String data;
    private String themeType;
    private String moduleId;
    private String extJson;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoUrl() {
        return goUrl;
    }

    public void setGoUrl(String goUrl) {
        this.goUrl = goUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }
}
