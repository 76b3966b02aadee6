/*
 * Song-quality handler that adds nothing beyond its key-taking constructor.
 */
package app.viper;

public class SongQualityMagicHandler extends SongQualityHandler {

    public SongQualityMagicHandler(String key) {
        super(key);
    }

}
