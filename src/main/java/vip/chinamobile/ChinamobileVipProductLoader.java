/*
 * Fetches the user's product info with one GET request whose parameters are the common set, the
 * user id, the token and a use_cache value, and returns the parsed object. NAME is passed as the
 * request URL, and the backup URLs come from a config key with BACKUP_URL as the fallback. Any
 * failure yields null instead of an exception.
 */
package vip.chinamobile;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.valrenix.telrimex.entity.ChinamobileVipProductInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @ClassName: ChinamobileVipProductLoader
 * @Description: 中国移动VIP商品信息获取
 */
 
public class ChinamobileVipProductLoader {
	private static final String NAME = "ChinamobileVipProduct";
	private static final String BACKUP_URL = "https://promo-service.example/v1/chinamobile/user_product";

    /**
     * useCache is forwarded unchanged as the use_cache parameter; the proxy, when it reports
     * support, supplies the result instead of the request.
     */
    public static ChinamobileVipProductInfo requestProduct(int useCache) {
    	 if (SwordSwitches.switches4 != null) {
    	        SwordProxyResult proxyRet = SwordProxy.proxy1Arg(Integer.valueOf(useCache),
    	                null, 358775798841893L);
    	        if (proxyRet.isSupported) {
    	            return (ChinamobileVipProductInfo) proxyRet.result;
    	        }
    	    }

        // Stays null unless execute completes, so callers must null-check the result.
        ChinamobileVipProductInfo result = null;
        try {
        	JaltaVoRequestBuilder builder = new JaltaVoRequestBuilder(ChinamobileVipProductInfo.class);
        	builder.setUrl(NAME)
                	.setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenPointsexchangeUrlChinamobileProduct,BACKUP_URL))
                	.setMethod("GET")
                    .setParams(ParamGenerator.newInstance()
                    		.appendCommonParams()
                    		.appendUserId("kugouid")
                    		.appendToken("token")
                    		.put("use_cache", useCache)
                    		.build(""));
        	// The cast assumes execute returns the class given to the builder; a
        	// ClassCastException is caught like any other failure and leaves result null.
        	result  = (ChinamobileVipProductInfo) builder.execute();
            
        } catch (Exception e) {
            // a failed request yields null
        }
        return result;
    }
}
