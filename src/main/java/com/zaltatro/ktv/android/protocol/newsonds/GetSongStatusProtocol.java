/*
 * Queries the server for a song's status and privileges and delivers them as a RespSongStatus. The
 * three public entry points (getSongStatus, fetchSongStatus and getSongStatusByType) all end in
 * requestSongBuyStatus. That method stores the song's query values on this instance with putParam,
 * then calls requestSongStatus, which adds the area code and isAuth value and sends the request.
 * The reply arrives as a raw string, is parsed field by field with org.json, and reaches the
 * caller's Callback through onSuccess or onFailure. Every method first offers its call to
 * SwordProxy and returns early when the proxy reports it as supported.
 */
package com.zaltatro.ktv.android.protocol.newsonds;

import app.filecache.CommentListError;
import app.filecache.ProtocolRequest;
import app.filecache.ResponseCallback2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.framework.common.entity.SingleSongBuyTranPram;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import ktv.center.StringHolder;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import app.util8.StringUtils2;

import app.config8.ConfigReader;

/**
 * Relies on ProtocolRequest for putParam, the enabled flag and requestWithListenerAndCallback. The
 * query values are never passed to the request call itself, so they travel as state set on this
 * instance before requestSongStatus sends.
 */
public class GetSongStatusProtocol
  extends ProtocolRequest
{
  public GetSongStatusProtocol(Context paramContext)
  {
    super(paramContext);
  }
  
  /**
   * Adds areaCode and isAuth to the values already put by requestSongBuyStatus, picks the URL
   * config key, and sends. isAuth is 0 when reached from fetchSongStatus and 1 from
   * getSongStatusByType. Both response paths check paramCallback for null before using it.
   */
  private void requestSongStatus(int paramInt, final Callback paramCallback)
  {
    // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the method
    // returns without putting or sending anything.
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy2Arg(paramInt, paramCallback, this, 198749613047826L).isSupported) {
        return;
      }
    }
    putParam("areaCode", CommonEnvManager.getLanguageCode());
    putParam("isAuth", paramInt);
    ConfigKey localConfigKey;
    // The enabled flag chooses between two config keys. The chosen key is passed both as the key
    // and, through ConfigReader.getTaggedConfig, as its resolved config, so the two always refer
    // to the same entry.
    if (enabled) {
      localConfigKey = KtvConfigKeys.qmSongStatusRealtimeUrl;
    } else {
      localConfigKey = KtvConfigKeys.songStatusRealtimeV3NewUrl;
    }
    // The response is requested as a plain String so onSuccess can map each JSON field by hand.
    // paramCallback is also handed to the base request as its last argument.
    super.requestWithListenerAndCallback(localConfigKey, ConfigReader.getTaggedConfig(localConfigKey), new ResponseCallback2<String>(String.class)
    {
      @Override
      public void onError(int paramAnonymousInt, String paramAnonymousString, CommentListError paramAnonymousCommentListError)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy3Arg(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError, this, 198719548276243L).isSupported) {
            return;
          }
        }
        // Transport and server errors go to the caller's onFailure with the same code, message and
        // error kind; with a null callback they are dropped.
        if (paramCallback != null) {
          paramCallback.onFailure(paramAnonymousInt, paramAnonymousString, paramAnonymousCommentListError);
        }
      }
      
      @Override
      public void onSuccess(final String paramAnonymousString, boolean paramAnonymousBoolean)
      {
        if (SwordSwitches.switches2 != null) {
          if (SwordProxy.proxy2Arg(paramAnonymousString, paramAnonymousBoolean, this, 198715253308946L).isSupported) {
            return;
          }
        }
        try
        {
          // optInt and optString do not throw on a missing key: an absent number becomes 0 and an
          // absent string becomes an empty string. For example, a reply of {"status":1} yields
          // status 1 and every other field 0 or empty.
          RespSongStatus localRespSongStatus = new RespSongStatus();
          JSONObject localRootObject = new JSONObject(paramAnonymousString);
          // accoOriginPrivilege (read as int) and accOriginPrivilege (read as string) are distinct
          // JSON keys with distinct setters; the exact spelling decides which field each line
          // reads.
          localRespSongStatus.setAccoOriginPrivilege(localRootObject.optInt("accoOriginPrivilege"));
          localRespSongStatus.setAccOriginPriDesc(localRootObject.optString("accOriginPriDesc"));
          localRespSongStatus.setAccOriginPrivilege(localRootObject.optString("accOriginPrivilege"));
          localRespSongStatus.setComOriginPrivilege(localRootObject.optInt("comOriginPrivilege"));
          localRespSongStatus.setComposePriDesc(localRootObject.optString("composePriDesc"));
          localRespSongStatus.setComposePrivilege(localRootObject.optString("composePrivilege"));
          localRespSongStatus.setIsFreq(localRootObject.optInt("isFreq"));
          localRespSongStatus.setNeedEvaluate(localRootObject.optInt("needEvaluate"));
          localRespSongStatus.setStatus(localRootObject.optInt("status"));
          localRespSongStatus.setStatusDesc(localRootObject.optString("statusDesc"));
          localRespSongStatus.setPayType(localRootObject.optInt("payType"));
          localRespSongStatus.setPayDesc(localRootObject.optString("payDesc"));
          localRespSongStatus.setReportTypeValue(localRootObject.optInt("reportTypeValue"));
          localRespSongStatus.setMemberPrivilege(localRootObject.optInt("memberPrivilege"));
          localRespSongStatus.setUnableNextStep(localRootObject.optInt("unableNextStep"));
          localRespSongStatus.setAccOriginHash(localRootObject.optString("accOriginHash"));
          localRespSongStatus.setComposeHash(localRootObject.optString("composeHash"));
          localRespSongStatus.setTopicUrl(localRootObject.optString("topicUrl"));
          localRespSongStatus.setBuyIgnoreVIP(localRootObject.optInt("buyIgnoreVIP"));
          localRespSongStatus.setServerError(localRootObject.optInt("serverError"));
          // The nested purchase object is optional. When the key is absent or not an object,
          // optJSONObject returns null and setSingleSongBuyTranPram is not called, so that field
          // keeps whatever RespSongStatus starts with.
          JSONObject localJSONObject = localRootObject.optJSONObject("singleSongBuyTranPram");
          if (localJSONObject != null)
          {
            SingleSongBuyTranPram localSingleSongBuyTranPram = new SingleSongBuyTranPram();
            localSingleSongBuyTranPram.setId(localJSONObject.optInt("id"));
            localSingleSongBuyTranPram.setAlbumAudiId(localJSONObject.optLong("albumAudiId"));
            localSingleSongBuyTranPram.setAlbumId(localJSONObject.optLong("albumId"));
            localSingleSongBuyTranPram.setHash(localJSONObject.optString("hash"));
            localSingleSongBuyTranPram.setSongName(localJSONObject.optString("songName"));
            localSingleSongBuyTranPram.setPrice(localJSONObject.optInt("price"));
            localRespSongStatus.setSingleSongBuyTranPram(localSingleSongBuyTranPram);
          }
          // The fields with a 320 suffix follow the same missing-key defaults as the fields above.
          localRespSongStatus.setAccoOriginPrivilege320(localRootObject.optInt("accoOriginPrivilege320"));
          localRespSongStatus.setAccOriginHash320(localRootObject.optString("accOriginHash320"));
          localRespSongStatus.setAccOriginPrivilege320(localRootObject.optInt("accOriginPrivilege320"));
          localRespSongStatus.setMemberPrivilege320(localRootObject.optInt("memberPrivilege320"));
          localRespSongStatus.setUnableNextStep320(localRootObject.optInt("unableNextStep320"));
          localRespSongStatus.setSingVip(localRootObject.optInt("singVip"));
          // The callback receives the object only after every field is set, so it never sees a
          // partly filled RespSongStatus.
          if (paramCallback != null) {
            paramCallback.onSuccess(localRespSongStatus);
          }
          return;
        }
        catch (JSONException localJSONException)
        {
          // a malformed response is reported as a protocol error
          if (paramCallback != null) {
            // The parse failure goes through this callback's own onError with code -15 and
            // CommentListError.protocol, so the caller sees it in onFailure just like a network
            // error.
            onError(-15, null, CommentListError.protocol);
          }
        }
      }
    }, paramCallback);
  }
  
  /**
   * Sends a status query with an explicit song hash and checkBuy value; isAuth and fromType are
   * fixed at 0. For example, fetchSongStatus(h, 42, 128, "abc", 1, cb) sends hashKey h, songId 42,
   * bitRate 128, songHash abc, checkBuy 1, fromType 0 and isAuth 0. The IntRange annotations start
   * at Long.MIN_VALUE and so set no usable lower bound.
   */
  public void fetchSongStatus(String paramString1, @IntRange(from=-9223372036854775808L) int paramInt1, @IntRange(from=-9223372036854775808L) int paramInt2, String paramString2, @IntRange(from=-9223372036854775808L) int paramInt3, Callback paramCallback)
  {
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy6Arg(paramString1, paramInt1, paramInt2, paramString2, paramInt3, paramCallback, this, 198732433178134L).isSupported) {
        return;
      }
    }
    requestSongBuyStatus(paramString1, paramInt1, paramInt2, paramString2, paramInt3, 0, false, paramCallback);
  }
  
  /**
   * Passes an empty song hash, which requestSongBuyStatus leaves out because TextUtils.isEmpty is
   * true for it, and sets checkBuy to 0.
   */
  public void getSongStatus(String paramString, @IntRange(from=-9223372036854775808L) int paramInt1, @IntRange(from=-9223372036854775808L) int paramInt2, Callback paramCallback)
  {
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy4Arg(paramString, paramInt1, paramInt2, paramCallback, this, 198753908015123L).isSupported) {
        return;
      }
    }
    fetchSongStatus(paramString, paramInt1, paramInt2, "", 0, paramCallback);
  }
  
  /**
   * Same as fetchSongStatus but with checkBuy fixed at 0 and isAuth set to 1.
   */
  public void getSongStatusByType(String paramString1, @IntRange(from=-9223372036854775808L) int paramInt1, @IntRange(from=-9223372036854775808L) int paramInt2, String paramString2, Callback paramCallback)
  {
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxy5Arg(paramString1, paramInt1, paramInt2, paramString2, paramCallback, this, 198728138210837L).isSupported) {
        return;
      }
    }
    requestSongBuyStatus(paramString1, paramInt1, paramInt2, paramString2, 0, 1, false, paramCallback);
  }
  
  @Override
  public Header[] buildPostHeaders()
  {
    if (SwordSwitches.switches2 != null)
    {
      SwordProxyResult localObject = SwordProxy.proxy0Arg(this, 198723843243540L);
      if (((SwordProxyResult)localObject).isSupported) {
        return (Header[])((SwordProxyResult)localObject).result;
      }
    }
    Object localObject = Long.valueOf(StringUtils2.getCurrentUserId());
    return new Header[] { new BasicHeader("pid", String.valueOf(localObject)), new BasicHeader("KG-TID", "146") };
  }
  
  /**
   * Puts checkBuy, hashKey, songId, bitRate and fromType on the instance, then hands off to
   * requestSongStatus, which adds isAuth from paramInt4. paramBoolean drives two values at once.
   * When true, fromType is 1 and aiTag is added from StringHolder's cached value. When false,
   * fromType is 0 and aiTag is omitted.
   */
  public void requestSongBuyStatus(String paramString1, @IntRange(from=-9223372036854775808L) int paramInt1, @IntRange(from=-9223372036854775808L) int paramInt2, String paramString2, @IntRange(from=-9223372036854775808L) int paramInt3, @IntRange(from=-9223372036854775808L) int paramInt4, boolean paramBoolean, Callback paramCallback)
  {
    if (SwordSwitches.switches2 != null) {
      if (SwordProxy.proxyALotArgs(new Object[] { paramString1, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), paramString2, Integer.valueOf(paramInt3), Integer.valueOf(paramInt4), Boolean.valueOf(paramBoolean), paramCallback }, this, 198736728145431L).isSupported) {
        return;
      }
    }
    putParam("checkBuy", paramInt3);
    putParam("hashKey", paramString1);
    putParam("songId", paramInt1);
    putParam("bitRate", paramInt2);
    putParam("fromType", paramBoolean ? 1 : 0);
    // songHash is sent only when non-empty, so null and "" both leave it out instead of sending a
    // blank value.
    if (!TextUtils.isEmpty(paramString2)) {
      putParam("songHash", paramString2);
    }
    if (paramBoolean) {
      putParam("aiTag", StringHolder.getCachedValue());
    }
    requestSongStatus(paramInt4, paramCallback);
  }
  
  /**
   * ProtocolCallback typed to RespSongStatus. All four request methods accept it, and each use of
   * it is guarded against null.
   */
  public static abstract interface Callback
    extends ProtocolCallback<RespSongStatus>
  {}
}
