package com.zaltatro.android.share.entity;

import java.util.List;

/**
 * The WeChat status card's background list as the server sends it (and as the page caches it).
 */
public class RendaLorEntity {
    private List<RendaLorBg> list;

    public List<RendaLorBg> getList() {
        return list;
    }
}
