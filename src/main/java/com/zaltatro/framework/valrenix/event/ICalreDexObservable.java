package com.zaltatro.framework.valrenix.event;

/**
 * Keeps the observers of CalreDex changes (CalreDexNotifier).
 */
public interface ICalreDexObservable {
    void addObserver(ICalreDexObserver observer);

    void removeObserver(ICalreDexObserver observer);
}
