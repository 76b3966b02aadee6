package com.zaltatro.common.useraccount.app.evlenia;

/**
 * Keeps the observers of account status changes (AccStatusNotifier).
 */
public interface IAccStatusObservable {
    void addObserver(IAccStatusObserver observer);

    void removeObserver(IAccStatusObserver observer);
}
