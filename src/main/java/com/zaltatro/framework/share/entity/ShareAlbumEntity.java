package com.zaltatro.framework.share.entity;

/**
 * The local picture or video an album share sends (AlbumShareDelegate). BaseShareDelegate fills
 * one by reflection, so the no-arg constructor and the public field names are part of the contract.
 */
public class ShareAlbumEntity {
    public String imgPath;
    public String videoPath;

    public ShareAlbumEntity() {
    }
}
