/*
 * Describes the related-MV endpoint: a Retrofit service that returns rx Observables in two
 * response shapes. The first shape holds the MV list directly in data. The V2 shape nests the list
 * in a paged container, which BaseEntityV2.getMVDataList unwraps.
 */
package com.zaltatro.android.mv.protocol;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.netmusic.mv.entity.MvServerResponse;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class NewMVRelatedProtocol {

    interface IService {

        @GET
        Observable<BaseEntity> get(@QueryMap Map<String, String> map);

        @GET
        Observable<BaseEntityV2> getV2(@QueryMap Map<String, String> map);
    }

    public class BaseEntity implements PtcBaseEntity {
        public int errcode;
        public String errmsg;
        public List<MVData> data;
        public int status;
    }

    /**
     * One MV entry, used by both the first and the V2 response shapes.
     */
    public static class MVData implements PtcBaseEntity {
        public long mv_id;
        public String mv_name;
        public String remark;
        public String thumb;
        public String singer_name;
        public String intro;
        public long duration;
        public String sd_hash;
        public int play_count;
    }

    public static class BaseEntityV2 extends MvServerResponse<BaseEntityV2Data> implements INotObfuscateEntity {

        /**
         * Returns the nested list, or null when the response carried no data container, so callers
         * must handle null as well as an empty list. data is inherited from MvServerResponse and
         * is cast to BaseEntityV2Data here.
         */
        public List<MVData> getMVDataList() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278447025843742L);
                if (result.isSupported) {
                    return (List<MVData>) result.result;
                }
            }
            if (data == null) {
                return null;
            }
            return ((BaseEntityV2Data) data).list;
        }
    }

    /**
     * Paging container of the V2 response: total, count and next_page describe the page, and list
     * holds its entries.
     */
    public static class BaseEntityV2Data implements INotObfuscateEntity {
        public int total;
        public int count;
        public int next_page;
        public List<MVData> list;

    }
}
