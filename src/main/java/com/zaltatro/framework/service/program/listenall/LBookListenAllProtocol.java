/*
 * Requests a product's receive info for the bookvip business type and returns it as a
 * RewardVipReceiveInfoEntity. getReceiveInfoCall builds a Retrofit service whose base URLs come
 * from the trialVipReceiveInfo config key or a fallback. It then assembles the query parameters
 * and returns an unexecuted Call. fetchReceiveInfo executes that call synchronously and falls back
 * to a status-0 entity on any failure. Both let SwordProxy supply the result first when
 * SwordSwitches.switches4 is non-null.
 */
package com.zaltatro.framework.service.program.listenall;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class LBookListenAllProtocol {

  public static RewardVipReceiveInfoEntity fetchReceiveInfo(String product_id) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(product_id, null, 350538051445287L);
      if (result.isSupported) {
        return (RewardVipReceiveInfoEntity) result.result;
      }
    }
    // execute runs on the calling thread and blocks until a response arrives or an exception is
    // thrown.
    try {
      Response<RewardVipReceiveInfoEntity> response =
          getReceiveInfoCall(product_id).execute();
      if (response != null && response.body() != null) {
        return response.body();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached on an exception, a null response or a null body, as Retrofit gives for a non-2xx
    // reply; status 0 makes isSuccess, isValid and canReceiveAble false, so callers get an entity
    // instead of null from this path.
    RewardVipReceiveInfoEntity entity = new RewardVipReceiveInfoEntity();
    entity.setStatus(0);
    return entity;
  }

  public static Call<RewardVipReceiveInfoEntity> getReceiveInfoCall(String product_id) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(product_id, null, 350533756477990L);
      if (result.isSupported) {
        return (Call) result.result;
      }
    }
    // A new Retrofit instance and service are built on every call; nothing here is reused between
    // requests.
    NetServices services =
        new MultiUrlRetrofitBuilder()
            .name("lbook_trial_vip")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(Utils
                .getUrlsOrDefault(KGConfigKeys.trialVipReceiveInfo, "https://gateway.example/vip/v1/trial_vip/receive_info")
            )
            .applyDefaults()
            .build()
            .create(NetServices.class);
    ParamGenerator paramGenerator = ParamGenerator.create().withDefaultParams();
    paramGenerator.addAppId("clientappid");
    paramGenerator.put("product_id", product_id);
    paramGenerator.put("busi_type", "bookvip");
    // For a signed-in user the user id and token are added; an anonymous request carries only the
    // defaults plus app id, product_id and busi_type.
    if (CommonEnvManager.isLoggedIn()) {
      paramGenerator.addUserId("kugouid");
      paramGenerator.addToken("clienttoken");
    }

    return services.getListenAllReceiveInfoCall(paramGenerator.build());
  }

  /**
   * Both methods take the same query map; getReceiveInfoCall uses only the Call variant.
   */
  public interface NetServices {
    @GET
    Observable<RewardVipReceiveInfoEntity> getListenAllReceiveInfo(
        @QueryMap Map<String, String> params);

    @GET
    Call<RewardVipReceiveInfoEntity> getListenAllReceiveInfoCall(
        @QueryMap Map<String, String> params);
  }
}
