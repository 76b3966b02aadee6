package com.zaltatro.common.datacollect.vo.web;

/**
 * A message from the data-collect script of a web page (JSON, read with Gson): type 1 is a click
 * on an element of the page, type 2 a pairing bean; info describes the element.
 */
public class WebBean {
    private int type;
    private Info info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
}
