package com.zaltatro.android.mv.entity;

/**
 * 描述： 用于标记实体
 */

public interface IdentifierEntity {
}
