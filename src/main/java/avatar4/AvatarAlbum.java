/*
 * Mutable holder for one album: a numeric id, local path, name, URL, and two string lists of
 * pictures and authors, filled through setters and read back through getters with no checks or
 * derived values.
 */
package avatar4;

import java.util.List;

public class AvatarAlbum {
    private int albumId;
    private String localPath;
    private String albumName;
    private String albumUrl;
    /**
     * The picture and author lists are kept exactly as passed to the setters, so later changes the
     * caller makes to those lists show through the getters.
     */
    private List<String> pictures;
    private List<String> authors;

    public int getAlbumId() {
        return albumId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }
}
