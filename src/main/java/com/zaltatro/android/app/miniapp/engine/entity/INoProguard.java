package com.zaltatro.android.app.miniapp.engine.entity;

/**
 * 标记接口：实现它的实体类按字段名做 JSON 序列化，混淆时保留
 */
public interface INoProguard {
}
