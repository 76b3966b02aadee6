package belsavo;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

public abstract class BrowserDelegate {

    private boolean hasParent;
    public String parentId;

    public boolean isParentSet() {
        return hasParent;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
        hasParent = true;
    }

    public void onConnected() {
    }

    public abstract void onLoadChildren(@NonNull String parentId,
            @NonNull MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result, @Nullable Bundle options);

    /**
     * Logs a subscription to the given parent id.
     *
     * @param parentId The id of the parent media item.
     * @param options  Optional.
     */
    public void onSubscribe(String parentId, Bundle options) {
        BrowserLogger.logError("onSubscribe " + parentId);
    }

    /**
     * Logs an unsubscription from the given parent id.
     *
     * @param parentId The id of the parent media item.
     */
    public void onUnsubscribe(String parentId) {
        BrowserLogger.logError("onUnsubscribe " + parentId);
    }
}
