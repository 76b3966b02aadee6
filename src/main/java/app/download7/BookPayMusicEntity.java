/*
 * Public-field record of one song entry, holding hash-and-mix id, song and album names, album and
 * mix ids, and path, origin and ad-source strings, printable for logs.
 */
package app.download7;

public class BookPayMusicEntity {
    public String hashAndMixId, songName;

    public long albumId, mixId;

    public String       albumName;

    public String algPath;
    public String playOrigin;
    public String adSourceExtent;

    @Override
    public String toString() {
        // Prints playOrigin under the key fo and the type under the label LBookPayMusicEntity, so
        // log searches must use those spellings.
        return "LBookPayMusicEntity{" +
                "hashAndMixId='" + hashAndMixId + '\'' +
                ", songName='" + songName + '\'' +
                ", albumId=" + albumId +
                ", mixId=" + mixId +
                ", albumName='" + albumName + '\'' +
                ", algPath='" + algPath + '\'' +
                ", fo='" + playOrigin + '\'' +
                ", adSourceExtent='" + adSourceExtent + '\'' +
                '}';
    }
}
