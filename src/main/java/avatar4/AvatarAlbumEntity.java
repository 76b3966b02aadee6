/*
 * Plain album record holding an id, name, URL, local album path and author. Id, name and URL have
 * setters, all but the local path have getters, and toString prints all five fields on one line
 * with the string values in quotes.
 */
package avatar4;

/** 相册的实体对象 */
public class AvatarAlbumEntity {
    private int albumId;

    private String albumName;
    private String albumUrl;

    private String localAlbumPath;

    private String author;

    public int getAlbumId() {
        return albumId;
    }


    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }


    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    @Override
    public String toString() {
        // A null string prints as null inside its quotes, for example albumName='null'.
        return "AvatarAlbumEntity{" +
                "albumName='" + albumName + '\'' +
                ", albumUrl='" + albumUrl + '\'' +
                ", albumId=" + albumId +
                ", localAlbumPath='" + localAlbumPath + '\'' +
                ", author='" + author + '\'' +
                '}';
    }

}
