/*
 * Runs one audiobook resource-privilege request synchronously and parses the response body into a
 * MediaStoreResult. fetch leaves the HTTP status and APM data on the instance, so getCode and
 * getError are meant to be read after fetch; before any response, code is 0 and apmData is null.
 * Every method first offers its call to SwordProxy when SwordSwitches.switches4 is non-null, and
 * returns the proxy's result instead of running the body when it reports isSupported. Fee results
 * are passed to FeeManager only when the request completes without an exception reaching the outer
 * catch.
 */
package audiobook.store;

import androidx.annotation.IntRange;

import netapm.NetApmData;

import app.norritia.NorriTiaServiceHelper;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.mediastore.ParamsBuilder;
import app.mediastore.SourceTag;
import app.server.header.ApmReporter;
import app.user.CommonEnvManager;

import book.apm.BookPrivilegeApmMgr;

import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.audiobook.vipad.protocol.AudioBookStoreProtocol;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.common.valrenix.mediastore.protocl.MediaStoreResponsePackage;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class BookStoreRequest {
    
    /**
     * APM record of the last fetch, taken from the response and replaced by an error record on
     * empty body or failure.
     */
    private NetApmData apmData;
    
    /**
     * Shared across calls: a successful parse writes into this existing object, while the error
     * paths swap in a fresh MediaStoreResult.
     */
    private MediaStoreResult result = new MediaStoreResult();
    
    /**
     * HTTP status of the last received response; a request that throws before responding leaves
     * the previous value.
     */
    private int code;
    
    /**
     * Builds the APM data through ResponseHandlerForApm with an empty second argument, then
     * overrides its error code and message with the given values.
     */
    public static NetApmData createError(@IntRange(from = 0L) int paramInt, String paramString) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(Integer.valueOf(paramInt), paramString, null, 390318039133733L);
            if (swordProxyResult.isSupported)
                return (NetApmData)swordProxyResult.result;
        } 
        NetApmData netApmData = ResponseHandlerForApm.createApmData(paramInt, "");
        netApmData.setErrorCode(paramInt);
        netApmData.setErrorMessage(paramString);
        return netApmData;
    }
    
    public NetApmData getError() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 390322334101030L);
            if (swordProxyResult.isSupported)
                return (NetApmData)swordProxyResult.result;
        } 
        return this.apmData;
    }
    
    public MediaStoreResult fetch(SourceTag paramSourceTag, String paramString, int paramInt, List<FeeGoodsItem> paramList, int paramInt1, ParamsBuilder paramParamsBuilder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy6Arg(paramSourceTag, paramString, Integer.valueOf(paramInt), paramList, Integer.valueOf(paramInt1), paramParamsBuilder, this, 390313744166436L);
            if (swordProxyResult.isSupported)
                return (MediaStoreResult)swordProxyResult.result;
        } 
        // APM tracking starts before the request and onRequestEnd is reached on every path,
        // including both catch blocks, so each start has a matching end.
        BookPrivilegeApmMgr bookPrivilegeApmMgr = new BookPrivilegeApmMgr();
        bookPrivilegeApmMgr.onStart(paramList, paramString, paramParamsBuilder);
        try {
            // execute() runs the Retrofit call synchronously, so fetch blocks the calling thread
            // until the response arrives or an exception is thrown.
            Response<ResponseBody> response;
            // While NorriTiaServiceHelper reports buffering, the lite privilege request is sent
            // instead.
            if (NorriTiaServiceHelper.isBuffering()) {
                response = AudioBookStoreProtocol.requestResPrivilegeLite(paramSourceTag, paramString, paramInt, paramList, paramInt1, paramParamsBuilder).execute();
            } else {
                response = AudioBookStoreProtocol.requestResPrivilege(paramSourceTag, paramString, paramInt, paramList, paramInt1, paramParamsBuilder).execute();
            } 
            // A null response yields a fresh result with STATUS_ERROR; code and apmData keep their
            // earlier values.
            if (response != null) {
                this.code = response.code();
                this.apmData = Utils.buildApmDataFromResponse(response);
                String str = null;
                byte[] arrayOfByte;
                // The body is read fully into bytes; a missing body is treated the same as an
                // empty one below.
                if (response.body() != null) {
                    arrayOfByte = response.body().bytes();
                } else {
                    arrayOfByte = null;
                } 
                if (arrayOfByte != null && arrayOfByte.length > 0) {
                    try {
                        String str1 = new String(arrayOfByte, "UTF-8");
                        MediaStoreResponsePackage mediaStoreResponsePackage = new MediaStoreResponsePackage();
                        mediaStoreResponsePackage.parseResponseData(this.result, str1, true);
                    } catch (NullPointerException nullPointerException) {
                        DebugLog.logException(nullPointerException);
                        this.result = new MediaStoreResult();
                        this.result.setStatus(FeeQueryProtocol.STATUS_ERROR);
                    } catch (Exception exception) {
                        DebugLog.logException(exception);
                        this.apmData = Utils.buildErrorApmData(exception);
                    } 
                } else if (!ApmReporter.hasMediaInfo(this.apmData)) {
                    this.apmData = createError(1000182, "data is empty.");
                } 
                Headers headers = response.headers();
                // Header names are compared ignoring case and the first match wins; if none
                // matches, str stays null and the result gets a null server version.
                for (String str1 : headers.names()) {
                    if ("kg-svr-version".equalsIgnoreCase(str1)) {
                        str = headers.get(str1);
                        break;
                    } 
                } 
                this.result.setSvrVersion(str);
            } else {
                this.result = new MediaStoreResult();
                this.result.setStatus(FeeQueryProtocol.STATUS_ERROR);
            } 
            // The last argument is true when the user is not logged in, since XOR with true
            // negates isLoggedIn().
            FeeManager.onQueryFinished(paramSourceTag, paramString, this.result.getItems(), paramList, CommonEnvManager.isLoggedIn() ^ true);
        } catch (NullPointerException nullPointerException) {
            DebugLog.logException(nullPointerException);
            this.result = new MediaStoreResult();
            this.result.setStatus(FeeQueryProtocol.STATUS_ERROR);
        } catch (Exception exception) {
            DebugLog.logException(exception);
            this.apmData = Utils.buildErrorApmData(exception);
            this.result = new MediaStoreResult();
            this.result.setStatus(0);
        } 
        bookPrivilegeApmMgr.onRequestEnd(this.result, this.code, this.apmData);
        return this.result;
    }
    
    /**
     * Returns 0 until a fetch has received a response.
     */
    public int getCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 390326629068327L);
            if (swordProxyResult.isSupported)
                return ((Integer)swordProxyResult.result).intValue();
        } 
        return this.code;
    }
}
