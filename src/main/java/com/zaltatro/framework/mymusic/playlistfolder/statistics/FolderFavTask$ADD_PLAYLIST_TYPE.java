/*
 * Holds one String label for each entry point from which playlists can be added to a folder, split
 * into outside pages and pages inside the folder flow.
 */
package com.zaltatro.framework.mymusic.playlistfolder.statistics;

/**
 * The annotation type serves only as a holder: it declares no elements, and its fields are
 * implicitly public static final.
 */
public   @interface FolderFavTask$ADD_PLAYLIST_TYPE {
    // 外部页面
    //从自建歌单列表更多菜单添加至歌单
    public final static String ADD_PLAYLIST_FROM_MINE_LIST_MORE = "自建歌单列表-更多菜单";

    //从收藏歌单列表更多菜单添加至歌单
    public final static String ADD_PLAYLIST_FROM_FAV_LIST_MORE = "收藏歌单列表-更多菜单";

    //从歌单详情更多菜单添加至歌单，客态和主态
    public final static String ADD_PLAYLIST_FROM_SPECIAL_MORE = "客态-歌单详情页-更多菜单";
    /**
     * Owner-side counterpart of the guest detail-page label above.
     */
    public final static String ADD_PLAYLIST_FROM_MY_MUSIC_LIST_MORE = "主态-歌单详情页-更多菜单";

    //从歌单分享列表添加至歌单
    public final static String ADD_PLAYLIST_FROM_SHARE = "歌单分享弹窗";

    //从收藏歌单成功弹窗添加至歌单
    public final static String ADD_PLAYLIST_FROM_FAV_SUCC_TIPS = "收藏歌单成功弹窗";

    //从歌单管理页管理自建歌单
    public final static String ADD_PLAYLIST_FROM_MINE_MANAGER = "管理自建列表";

    //从歌单管理页管理收藏歌单
    public final static String ADD_PLAYLIST_FROM_FAV_MANAGER = "管理收藏列表";



//////////////////////////////////
// 歌单内部
    public final static String ADD_PLAYLIST_FROM_FOLDER_MINE = "添加歌单-自建歌单";
    public final static String ADD_PLAYLIST_FROM_FOLDER_FAV = "添加歌单-收藏歌单";
    public final static String ADD_PLAYLIST_FROM_FOLDER_HISTORY = "添加歌单-最近播放";
    public final static String ADD_PLAYLIST_FROM_FOLDER_SEARCH = "添加歌单-搜索";
    /**
     * Fallback label for when the source is unknown.
     */
    public final static String ADD_PLAYLIST_FROM_FOLDER_NONE = "未知";

}
