package com.zaltatro.ktv.record;

import com.zaltatro.common.base.INoProguard;

/**
 * 录歌首页的banner数据
 */
public class RecordBannerBean implements INoProguard {
}
