/*
 * Carries one status update for an app download or install on the chat screen: URL, progress,
 * state and file path. All four are set once in the constructor, which logs the finished event.
 * Only state and URL have getters.
 */
package app.playback3;

import android.util.Log;

/**
 * 聊天界面 app 下载、安装状态更新的事件
 */
public class ChatAppDownloadUpdateStatusEvent {

    int progress;
    int state;
    String url;
    String path;

    /**
     * @param url      下载地址
     * @param progress 下载进度
     * @param state    app状态
     * @param path     文件路径
     */
    public ChatAppDownloadUpdateStatusEvent(String url, int progress, int state, String path) {
        this.progress = progress;
        this.state = state;
        this.url = url;
        this.path = path;
        // The log runs after all four assignments, so toString shows every field rather than
        // defaults.
        Log.i("ChatADUpdateStatusEvent", "ChatAppDownloadUpdateStatusEvent = " + this);
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ChatAppDownloadUpdateStatusEvent{" +
                "url='" + url + '\'' +
                ", progress=" + progress +
                ", state=" + state +
                ", path='" + path + '\'' +
                '}';
    }
}
