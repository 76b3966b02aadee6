// Stand-in for the entry of the short-video module's embedded FileDownloader library (com.zaltatro.welvanix.filedownloader, a relocated copy that no registry serves): create hands out tasks that keep their url and tag; no download engine is available here, so a task stays in status 0 (not started).
package com.zaltatro.welvanix.filedownloader;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new Task(url);
    }

    private static final class Task implements BaseDownloadTask {
        private final String url;
        private Object tag;

        Task(String url) {
            this.url = url;
        }

        @Override
        public int getId() {
            return url == null ? 0 : url.hashCode();
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public byte getStatus() {
            return 0;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public BaseDownloadTask setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
