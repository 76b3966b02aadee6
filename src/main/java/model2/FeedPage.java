package model2;

import com.zaltatro.pulu.video.bean.IVideo;

import java.util.List;

/**
 * One loaded window of a video feed: the videos, the dataset indexes they were requested for
 * (requestStart..requestEnd, inclusive; an empty page has requestEnd = requestStart - 1) and
 * whether more follow.
 */
public class FeedPage {
    private final List<IVideo> videos;
    private final int requestStart;
    private final int requestEnd;
    private final boolean hasMore;

    public FeedPage(List<IVideo> videos, int requestStart, int requestEnd, boolean hasMore) {
        this.videos = videos;
        this.requestStart = requestStart;
        this.requestEnd = requestEnd;
        this.hasMore = hasMore;
    }

    public List<IVideo> getVideos() {
        return videos;
    }

    public int getRequestStart() {
        return requestStart;
    }

    public int getRequestEnd() {
        return requestEnd;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
