package com.zaltatro.fanxing.shortvideo.helper;

/**
 * 公用常量配置
 */
public interface SvConstantConfig {
}
