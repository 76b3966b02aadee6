package com.zaltatro.shortvideo.share.controller;

import rx.Observable;

/**
 * Controller between a share panel and the share modules: bind() starts listening to the panel,
 * unbind() drops every subscription, OnShareStarted() emits once for each share that starts.
 */
public interface IController {

    Observable<Void> OnShareStarted();

    void bind();

    void unbind();
}
