package com.zaltatro.framework.share.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.share.delegateImpl.MiniAppCustomDelegate;
import com.zaltatro.framework.share.delegateImpl.MiniGameCustomDelegate;

import java.lang.ref.WeakReference;

/**
 * Blank relay page for QQ and QQ Zone shares of the mini game and mini app delegates: the QQ
 * client needs an activity to return its result to. The item comes under "key_game_custom"
 * (MiniGameCustomDelegate) or "key_app_custom" (MiniAppCustomDelegate); the page shares it through
 * the live delegate, hands the QQ result back to that delegate and closes. Without an item or a
 * live delegate it closes at once.
 */
public class EmptyShareActivity extends Activity {

    private MiniGameCustomDelegate gameDelegate;
    private MiniAppCustomDelegate appDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A page rebuilt by the system has lost the share it was waiting for.
            finish();
            return;
        }
        Intent intent = getIntent();
        ShareItem gameItem = intent != null ? (ShareItem) intent.getParcelableExtra("key_game_custom") : null;
        ShareItem appItem = intent != null ? (ShareItem) intent.getParcelableExtra("key_app_custom") : null;
        if (gameItem != null) {
            WeakReference<MiniGameCustomDelegate> ref = MiniGameCustomDelegate.getCurrentInstance();
            gameDelegate = ref != null ? ref.get() : null;
            if (gameDelegate != null) {
                gameDelegate.shareItemFromActivity(this, gameItem);
                return;
            }
        } else if (appItem != null) {
            WeakReference<MiniAppCustomDelegate> ref = MiniAppCustomDelegate.getInstance();
            appDelegate = ref != null ? ref.get() : null;
            if (appDelegate != null) {
                appDelegate.shareItemWithActivity(this, appItem);
                return;
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (gameDelegate != null) {
            gameDelegate.onActivityResult(requestCode, resultCode, data);
        } else if (appDelegate != null) {
            appDelegate.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }
}
