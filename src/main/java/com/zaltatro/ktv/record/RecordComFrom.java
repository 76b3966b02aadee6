/*
 * Groups two empty nested interfaces under one outer interface that has no members.
 */
package com.zaltatro.ktv.record;

public interface RecordComFrom {
    /**
     * 录歌页榜单二级入口from值
     */
    public interface IRankSubFrom{
    }

    /**
     * 搜索类型定义
     */
    public interface ISearchPreFrom {
    }
}
