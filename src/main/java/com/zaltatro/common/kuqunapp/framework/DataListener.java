package com.zaltatro.common.kuqunapp.framework;

/**
 * 酷群工具类：用于绑定与自己相关的事件
 */
public interface DataListener<T> {

}
