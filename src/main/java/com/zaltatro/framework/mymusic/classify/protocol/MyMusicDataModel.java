/*
 * Fetches audio metadata for lists of entity ids from a remote POST endpoint through Retrofit.
 * requestAudioList builds the service, signs a body holding the requested fields and ids, and
 * executes one blocking call. requestAudioListBatched splits larger id lists and calls
 * requestAudioList once per batch in order, handing each result to an optional callback. Failures
 * come back as null entries rather than as exceptions.
 */
package com.zaltatro.framework.mymusic.classify.protocol;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.mymusic.classify.entity.AudioListResult;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import rx.functions.Action1;

public class MyMusicDataModel
{
  public static AudioListResult requestAudioList(List<Long> ids, String tid, String fields)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy3Arg(ids, tid, fields, null, 324317275712550L);
      if (result.isSupported) {
        return (AudioListResult)result.result;
      }
    }
    // A new Retrofit service is built on every call; its base URLs come from configuration under
    // RED_SONG_JUDGEMENT, with the literal URL as the default.
    MyMusicDataServices services = new MultiUrlRetrofitBuilder().name("getAudioList").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.RED_SONG_JUDGEMENT, "https://gateway.music.example/openapi/kmr/v2/audio")).applyDefaults().build().create(MyMusicDataServices.class);
    Map<String, Object> body = new HashMap<>();
    body.put("fields", fields);
    // For ids [7, 9], data becomes [{"entity_id":7},{"entity_id":9}].
    List<Map<String, Object>> data = new ArrayList<>();
    for (long id : ids)
    {
      Map<String, Object> item = new HashMap<>();
      item.put("entity_id", id);
      data.add(item);
    }
    body.put("data", data);
    // Query parameters are derived from the body, so the body is filled completely before signing.
    Map<String, Object> query = RequestSigner.signWithBase(null, body);
    Map headers = ParamGenerator.create().put("KG-TID", tid).toMap();
    try
    {
      // execute() blocks the current thread; body() is null for an unsuccessful HTTP status, and
      // any thrown exception also yields null.
      return (AudioListResult)services.getAudioList(headers, query, body).execute().body();
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  /**
   * Sends the batches one after another, each blocking, so the total wait grows with the number of
   * batches.
   */
  public static List<AudioListResult> requestAudioListBatched(List<Long> ids, Action1<AudioListResult> callback)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy2Arg(ids, callback, null, 324308685777956L);
      if (result.isSupported) {
        return (List<AudioListResult>)result.result;
      }
    }
    // requests are sent in batches of at most 50 ids
    List batches = new ArrayList();
    // A list of 50 or fewer ids is sent as a single batch, without copying.
    if (ids.size() > 50) {
      batches = FeeListUtils.splitList(ids, 50);
    } else {
      batches.add(ids);
    }
    int count = batches.size();
    List<AudioListResult> results = new ArrayList<>();
    for (int i = 0; i < count; i++)
    {
      // Every batch uses the same fixed tid and field list.
      AudioListResult result = requestAudioList((List<Long>)batches.get(i), "443", "base,tagmap,extra,ipmap,authors.base");
      // Null results are kept, so results holds one entry per batch in batch order, and the
      // callback also receives nulls.
      results.add(result);
      if (callback != null) {
        callback.call(result);
      }
    }
    return results;
  }
  
  /**
   * Declares the one call requestAudioList makes: per-call headers and query map, plus a body
   * serialized by the Gson converter, answered by an AudioListResult.
   */
  interface MyMusicDataServices
  {
    @POST
    Call<AudioListResult> getAudioList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> query, @Body Map<String, Object> body);
  }
}
