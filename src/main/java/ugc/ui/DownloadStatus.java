/*
 * Download and usage states of an item, each carrying a display label that can be replaced at
 * runtime.
 */
package ugc.ui;

import java.io.Serializable;

public enum DownloadStatus implements Serializable {
    /**
     * 下载
     */
    DOWNLOAD("下载并使用"),
    /**
     * 正在下载
     */
    DOWNLOADING("下载中"),
    /**
     * 使用
     */
    USE("使用"),
    /**
     * 正在使用
     */
    USING("使用中"),
    /**
     * 需要更新
     */
    UPDATE_USING("更新"),
    UPDATE("更新");

    private String label;

    DownloadStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Enum constants are single shared instances, so a label changed here is seen by every user of
     * that constant.
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
