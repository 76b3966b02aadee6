/*
 * Generic factory type, parameterised by the module interface it implements.
 */
package com.zaltatro.framework.router.factory;

/**
 * 为某个模块接口创建实现的工厂；每次调用返回一个新实例
 */
public interface IimplFactory<T> {
    T getANewImpl();
}
