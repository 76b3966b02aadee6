/*
 * Request base class whose URL falls back to a subclass default when the configured URL is empty,
 * with the SSA flag judged on that resolved URL.
 */
package app.net.protocol;

import android.text.TextUtils;

import com.zaltatro.android.priribex.SsaUrlHelper;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ISSARequest;

public abstract class FallbackUrlRequest extends ConfigKeyPackage implements ISSARequest {
    @Override
    public boolean isSsaEnabled() {
        return SsaUrlHelper.isSsaUrl(getUrl());
    }

    @Override
    public String getUrl() {
        final String requestUrl = super.getUrl();
        // Both null and "" fall through to getDefaultUrl().
        return TextUtils.isEmpty(requestUrl) ? getDefaultUrl() : requestUrl;
    }

    /**
     * 请求 url 为空时使用的默认 url
     */
    protected abstract String getDefaultUrl();
}
