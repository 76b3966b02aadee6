package com.zaltatro.pag;

/** Told when a PAG view has drawn (flushed) a frame. */
public interface PagViewFlushListener {

    void onFlush();
}
