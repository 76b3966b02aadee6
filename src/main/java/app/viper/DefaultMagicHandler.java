/*
 * Song-quality handler that adds nothing beyond its key-taking constructor.
 */
package app.viper;

public class DefaultMagicHandler extends SongQualityHandler {
    public DefaultMagicHandler(String key) {
        super(key);
    }

}
