package com.zaltatro.common.player.manager;

import java.util.List;

/** A player manager that plays from a queue of media: the queue, where it stands, and moving in it. */
public interface IQueuePlayerManager<T extends IMedia> {

    PlayQueue<T> getPlayQueue();

    List<T> getQueueList();

    int getQueueSize();

    int getCurrentIndex();

    T getCurrentMedia();

    boolean replaceQueue(List<T> queue, boolean resetPlay);

    void playByIndex(int index);

    void playNext();

    void playPrevious();

    void setPlayMode(int playMode);
}
