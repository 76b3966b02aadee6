package app.changemusic;

import app.ui2.ListAdapterBase;

/**
 * 歌词列表的Adapter基类
 */
public abstract class LyricBaseAdapter<T> extends ListAdapterBase<T> {

}
