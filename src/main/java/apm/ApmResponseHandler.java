/*
 * Captures a network response's bytes or error and turns it into NetApmData through
 * ResponseHandlerForApm. The network layer feeds it through setContext or the exception callbacks,
 * which set responseCode; recordSuccess or recordError then builds the record, hands it to the
 * subclass's onRecord and keeps it in responseRecord. When SwordSwitches.switches6 is set, most
 * public methods first offer the call to SwordProxy, and a supported proxy result replaces the
 * method's own work.
 */
package apm;

import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.Header;

import netapm.NetApmData;

public abstract class ApmResponseHandler<T> implements ResponsePackage<T> {

    /**
     * Starts at 200 and setContext resets it to 200; the exception callbacks overwrite it with the
     * reported HTTP status.
     */
    private int responseCode = 200;
    private String errorMessage = "";
    private NetApmData responseRecord;
    ResponseHandlerForApm responseHandler = new ResponseHandlerForApm();
    protected String responseText;
    private byte[] responseBytes = null;

    public String getResponseText() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)this, 529054071724595L);
          if (proxyResult.isSupported)
              return (String)proxyResult.result;
      }
      
        return responseText;
    }

    @Override
    public void getResponseData(T bean) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bean, this, 529032596887606L);
      }
    }

    @Override
    public ResponseType getResponseType() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)this, 529036891854903L);
          if (proxyResult.isSupported)
              return (ResponseType)proxyResult.result;
      }
      
        return ResponseType.RAW;
    }

    public int getResponseCode() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)this, 529045481790001L);
          if (proxyResult.isSupported)
              return (Integer)proxyResult.result;
      }
      
        return responseCode;
    }

    public void recordError(int code, String msg, String cmd) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy3Arg(code, msg, cmd, this, 529011122051121L);
          if (proxyResult.isSupported)
              return;
      }
      
        // The stored status code is the current responseCode, so it reflects an earlier exception
        // callback, or 200 if none came.
        NetApmData data = ResponseHandlerForApm.fromError(code, msg);
        data.setErrorCode(code);
        data.setStatusCode(responseCode);
        data.setErrorMessage(msg);
        data.setCmd(cmd);
        // onRecord sees the new record before responseRecord is replaced.
        onRecord(data);
        responseRecord = data;
    }

    public void recordSuccess() {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 529006827083824L);
          if (proxyResult.isSupported)
              return;
      }
      
        // Built from the current code and the bytes saved by setContext, which are null if no
        // content arrived.
        NetApmData record = ResponseHandlerForApm.fromContent(this.responseCode, this.responseBytes);
        record.setStatusCode(responseCode);
        onRecord(record);
        responseRecord = record;
    }

    abstract public void onRecord(NetApmData data) ;

    @Override
    public void onContentException(int code, String responseMessage, int statusCode, byte[] responseBody) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, responseMessage, statusCode, responseBody, this, 529024006953012L);
          if (proxyResult.isSupported)
              return;
      }
      
        responseCode = statusCode;
        // A null or empty body leaves errorMessage unchanged; otherwise the body decoded as UTF-8
        // becomes the message, with a fixed text if decoding throws.
        if (responseBody != null && responseBody.length > 0) {
            try {
                errorMessage = new String(responseBody,"UTF-8");
            } catch (Exception e) {
                errorMessage = "onContentException";
            }
        }
    }

    @Override
    public void onHeaderException(int code, String responseMessage, int statusCode, Header[] headerError) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy4Arg(code, responseMessage, statusCode, headerError, this, 529019711985715L);
          if (proxyResult.isSupported)
              return;
      }
      
        responseCode = statusCode;
        errorMessage = "onHeaderException";
    }

    @Override
    public void setContext(byte[] bytes) {
      if (SwordSwitches.switches6 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, this, 529028301920309L);
          if (proxyResult.isSupported)
              return;
      }
      
        try {
            // Content arriving counts as success, so the code goes back to 200 even after an
            // earlier exception callback.
            this.responseCode = 200;
            this.responseBytes = bytes;
            // responseText keeps its previous value when the bytes are null or empty.
            if (bytes != null && bytes.length > 0) {
                this.responseText = new String(bytes,"UTF-8");
            }
        } catch (Exception ignore) {
        }
    }
}
