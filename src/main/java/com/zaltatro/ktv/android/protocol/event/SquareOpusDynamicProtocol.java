/*
 * Builds and returns an Rx request for one page of square opus entries. The URL list comes from
 * config, with a built-in default. A Retrofit instance is built over those base URLs with the
 * RxJava call adapter and Gson converter, and a private service interface declares the POST. The
 * same JSON string is sent as the request body and is also passed, with the first URL, to
 * ParamGenerator to produce the query parameters. A pid header is added only when a current user
 * id above zero is known.
 */
package com.zaltatro.ktv.android.protocol.event;

import androidx.annotation.IntRange;

import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.dto.sing.song.songs.RecOpusList;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.util8.StringUtils2;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.Observable;

import app.context2.AppState;
import app.ktv.friend.FriendConfigHolder;

public class SquareOpusDynamicProtocol {


    /**
     * 广场作品
     *
     * @param pageSize     每页大小
     * @param cursor       翻页参数
     * @param tagType      标签
     */
    public static Observable<NetResponseWrapperModel1<RecOpusList>> getSquareOpusList(@IntRange(from = 0L) int pageSize, @IntRange(from = 0L) long cursor,@IntRange(from = 0L)int tagType) {

        // The config value is used when present, otherwise the given default; element 0 is later
        // passed to query parameter generation.
        String[] URLS = Utils.getUrlsOrDefault(KtvConfigKeys.squareFriendOpusUrl, "https://api.example/sing7/friendfeed/json/v3/get_square_opus_list");

        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("SquareOpusDynamicProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(URLS)
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults().build();
        MineKGeService mineKGeService = retrofit.create(MineKGeService.class);

        // The body carries the paging values, the tag type and a contacts-permission flag. If a
        // put throws, the exception is printed and the request goes out with only the fields set
        // before it.
        JSONObject args = new JSONObject();
        try {
            args.put("pageSize", pageSize);
            args.put("cursor", cursor);
            args.put("tagType", tagType);
            boolean addrStatus = KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_CONTACTS");
            // Permission granted is sent as 1, not granted as 0.
            int addrStatusInt = addrStatus ? 1 : 0;
            //通讯录授权状态
            args.put("addrStatus", addrStatusInt);
            FriendConfigHolder.getInstance().getPendingInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after args is fully filled, because it receives args.toString() at this point
        // and so matches the body sent below.
        Map<String, String> map = ParamGenerator.getInstance().generateParams(URLS[0], args.toString());

        Map<String, String> header = new HashMap<>();
        // A user id of zero or below leaves the header map empty, so no pid is sent.
        if (StringUtils2.getCurrentUserId() > 0) {
            header.put("pid", String.valueOf(StringUtils2.getCurrentUserId()));
        }

        // Nothing is sent here; with the RxJava call adapter the returned Observable performs the
        // POST when it is subscribed.
        return mineKGeService.getFriendOpus(header, map, RequestBody.create(MediaType.parse("application/json;charset=utf-8"), args.toString()));
    }


    private interface MineKGeService {

        /**
         * This Content-Type header matches the media type of the body built in getSquareOpusList.
         */
        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        Observable<NetResponseWrapperModel1<RecOpusList>> getFriendOpus(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query, @Body RequestBody requestBody);
    }
}
