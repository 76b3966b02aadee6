/*
 * Builds the GET request that asks the MV tracker for a cloud play URL, and adds a China-IP check
 * hook. Each method first lets SwordProxy answer when SwordSwitches.switches3 is set and the
 * proxied call reports isSupported. Otherwise it falls back to its own value. The query string
 * carries a hash, an optional video id, codec and shared parameters, and a key derived from the
 * same hash.
 */
package com.zaltatro.android.mv.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.protocol.MvPlayUrlFetcher;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.network5.IpChecker;
import app.realtime.ConfigManager2;
import video.VideoCodecUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class MVCloudUrlProtocol {

    static String getHash(MVCloudUrlProtocol protocol) {
        throw null;
    }

    static long getVideoId(MVCloudUrlProtocol protocol) {
        throw null;
    }

    /**
     * Request description used by AbsHttpClient: the endpoint comes from remote config, the method
     * is GET, and there are no extra headers and no body.
     */
    public class CloudUrlRequest implements RequestPackage,AbsHttpClient.ICheckChinaIP {

        @Override
        public String getUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278459910746137L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The endpoint is read from ConfigManager2 on every call, so a config update applies
            // to the next request built.
            return ConfigManager2.getInstance().getString(CommonConfigKeys.mvTrackerUrl);
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278464205713434L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "MV";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278468500680731L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "GET";
        }

        @Override
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278472795648028L);
                if (result.isSupported) {
                    return (Header[]) result.result;
                }
            }
            return null;
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278451320811039L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The result begins with "?" and the parameters follow in a fixed order: cmd, pid,
            // ext, hash, optional video_id, codec parameters, jump, key, backupdomain, then the
            // shared MV parameters.
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("?");
            localStringBuilder.append("cmd=104");
            localStringBuilder.append("&pid=2");
            localStringBuilder.append("&ext=mp4");
            localStringBuilder.append("&hash=");
            localStringBuilder.append(getHash(null));
            // video_id is sent only for positive ids. An id of 0 or less leaves it out, so for 0
            // the hash is followed directly by the codec parameters.
            if (getVideoId(null) > 0) {
                localStringBuilder.append("&video_id=");
                localStringBuilder.append(getVideoId(null));
            }

            VideoCodecUtils.appendCodecParams(localStringBuilder);
            localStringBuilder.append("&jump=0");
            // key is the MD5 digest of the hash joined with a fixed salt string, hashed as UTF-8
            // bytes, so any change to the hash changes the key.
            localStringBuilder.append("&key=" + new Md5Hasher().digest(getHash(null) + "<MV_CLOUD_KEY_SALT>", "UTF-8"));
            localStringBuilder.append("&backupdomain=1");

            MvPlayUrlFetcher.appendCommonParams(localStringBuilder);
            return  localStringBuilder.toString();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 278455615778840L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            // This is a GET request, so no body entity is supplied.
            return null;
        }

        @Override
        public void checkChinaIP() throws Exception {
            // Returns early when the proxy handles the call; otherwise the IP check is delegated
            // to IpChecker with this request.
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 278481385582622L).isSupported) {
                return;
            }
            //进行ip判断
            IpChecker.getInstance().request(this);
        }
    }

}
