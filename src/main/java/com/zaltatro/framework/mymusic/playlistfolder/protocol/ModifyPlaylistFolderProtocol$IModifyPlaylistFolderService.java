/*
 * Retrofit service interface for the playlist folder modify request, which posts a JSON body with
 * caller-supplied headers and query map.
 */
package com.zaltatro.framework.mymusic.playlistfolder.protocol;

import com.zaltatro.framework.mymusic.playlistfolder.entity.ModifyPlaylistFolderEntity;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 修改歌单文件夹
 */
public interface ModifyPlaylistFolderProtocol$IModifyPlaylistFolderService {

    @POST
    Call<ModifyPlaylistFolderEntity> modifyPlaylistFolder(@HeaderMap Map<String, String> headers,
                                                          @QueryMap Map<String, String> queryParams, @Body RequestBody requestBody);
}
