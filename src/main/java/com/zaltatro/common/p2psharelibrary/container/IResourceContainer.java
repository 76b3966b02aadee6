package com.zaltatro.common.p2psharelibrary.container;

import com.zaltatro.common.p2psharelibrary.IResourceListener;

/**
 * A source of shareable resources (a watched directory, a database uri): known by its key, and
 * telling its listener when it is ready and what it holds.
 */
public interface IResourceContainer {

    String getKey();

    void setListener(IResourceListener listener);
}
