package com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.pool.entity;

/**
 * An entity that EntityPool can keep: the pool chains free entities through next, most recently
 * released first.
 */
public interface IPoolableEntity {
    IPoolableEntity getNext();

    void setNext(IPoolableEntity next);
}
