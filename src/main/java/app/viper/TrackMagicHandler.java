/*
 * Song-quality handler that adds nothing beyond its key-taking constructor.
 */
package app.viper;

public class TrackMagicHandler extends SongQualityHandler {
    public TrackMagicHandler(String key) {
        super(key);
    }
}
