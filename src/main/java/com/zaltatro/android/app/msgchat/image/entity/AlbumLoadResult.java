package com.zaltatro.android.app.msgchat.image.entity;

import java.util.List;

/**
 * One load of the album picker (AlbumSelectPresenter): the recent images and the album folders,
 * read together on the io scheduler and handed to the main thread.
 */
public class AlbumLoadResult {
    /** the images of the current selection (AlbumDataManager.getImages) */
    public List<ImageEntry> images;
    /** the album folders (AlbumDataManager.getFolders) */
    public List<AlbumsEntry> albums;
}
