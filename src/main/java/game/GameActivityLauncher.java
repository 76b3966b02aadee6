package game;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.common.base.AbsFrameworkActivity;

import app.util8.H5PageLauncher;

import org.json.JSONObject;

/**
 * Starts a banner game from the json the banner handler builds ("game_type", "game_page_id",
 * "game_title", "game_url"). The game is an H5 page: it opens its "game_url" as a web page.
 */
public class GameActivityLauncher {

    /**
     * @param ktvFlexo2   true loads the page in the Ktv second layer, false in the app's first layer
     * @param requestCode the caller's request code (the web page returns no result)
     */
    public static void start(AbsFrameworkActivity activity, String json, boolean ktvFlexo2, int requestCode) {
        if (activity == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject game = new JSONObject(json);
            String url = game.optString("game_url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putInt("game_type", game.optInt("game_type"));
            bundle.putInt("game_page_id", game.optInt("game_page_id"));
            H5PageLauncher.openWebPageWithBundle(url, bundle, ktvFlexo2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
