package com.zaltatro.android.app.eq.entity;

/**
 * 空对象
 */

public final class EmptyEntity {
}
