/*
 * Sends HTTP requests described by a script object and reports each outcome to that object's
 * success, fail and complete functions. request copies the script value and reads url, header,
 * data, requestType, method and dataType from it. It assigns an increasing id and passes
 * everything to sendRequest along with a Callback. sendRequest does the transfer on an I/O thread,
 * and onRequestFinish moves the result onto the request's script context before calling the script
 * functions. A static map shared by every instance records each id's state, so cancel, request and
 * onRequestFinish agree on whether a result may still be delivered.
 */
package com.tencent.vectorlayout.impl.script.plugin;

import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.INetworkManager;
import com.tencent.vectorlayout.vnutil.tool.LogFactory;
import com.tencent.vectorlayout.vnutil.tool.Utils;
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil;
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLNetworkManager implements INetworkManager {

    static {
        SdkLoadIndicator_111.trigger();
    }

    private static final LogFactory.ClassLogger logger = LogFactory.INSTANCE.getLogger("VNRequestManager");

    /**
     * Shared by every instance; incrementAndGet makes the first id 1 and keeps ids distinct across
     * threads.
     */
    private static final AtomicInteger sRequestIds = new AtomicInteger();

    /**
     * Guarded by synchronizing on the map itself. An entry holds TASK_BEGIN_FLAG while sendRequest
     * has not returned, TASK_NEED_REMOVE_FLAG if cancel came during that window, and otherwise the
     * task object sendRequest returned. An absent id has already finished or been cancelled.
     */
    private static final Map<Integer, Object> TASK_HASH_MAP = new HashMap<>();
    /**
     * Both flags are compared by identity (==), so plain Object instances cannot be confused with
     * any stored task.
     */
    private static final Object TASK_BEGIN_FLAG = new Object();
    private static final Object TASK_NEED_REMOVE_FLAG = new Object();

    /**
     * Returning null makes sendRequest open a direct connection; a subclass can return a proxy
     * instead.
     */
    protected Proxy onCreateProxy() {
        return null;
    }

    /**
     * Script functions the caller did not supply are null and are simply skipped.
     */
    private void callFunction(ScriptValue function, ScriptValue fromScript, Object... args) {
        if (function != null) {
            function.callVoid(fromScript, args);
        }
    }

    /**
     * A string is encoded with the platform default charset, and a defined script value is first
     * serialised to JSON text. Any other input, including undefined, yields null, so sendRequest
     * sends no body.
     */
    private byte[] createBytes(Object object) {
        byte[] result = null;
        if (object instanceof String) {
            result = ((String) object).getBytes();
        } else if (object instanceof ScriptValue && !((ScriptValue) object).isUndefined()) {
            result = EasyScript.parseJsonString((ScriptValue) object).getBytes();
        }
        return result;
    }

    /**
     * A null or undefined header object yields an empty map. The map is always a new mutable one,
     * which request relies on when it adds Content-Type.
     */
    private Map<String, String> createHeaderMap(ScriptValue headerMap) {
        Map<String, String> headers = new HashMap<>();
        if (headerMap != null && !headerMap.isUndefined()) {
            String[] keys = headerMap.getKeys();
            for (String k : keys) {
                headers.put(k, headerMap.getString(k));
            }
        }
        return headers;
    }

    /**
     * Missing or undefined fields become an empty string, so callers can apply a default through
     * checkEmptyStringWithDefaultValue. The fetched field is released once its text has been
     * taken.
     */
    private String pickStringField(ScriptValue value, String key) {
        Object field = value.get(key);
        String result = "";
        if (field instanceof String) {
            result = (String) field;
        } else if (field instanceof ScriptValue && !((ScriptValue) field).isUndefined()) {
            result = field.toString();
        }
        EasyScript.release(field);
        return result;
    }

    @Override
    public void cancel(int requestId) {
        // An unknown or finished id is ignored. While sendRequest is still running (begin flag),
        // the entry is swapped for the removal flag so request can act once sendRequest returns.
        // If the removal flag is already present, the entry is dropped. Otherwise the stored task
        // goes to cancelRequest.
        synchronized (TASK_HASH_MAP) {
            Object object = TASK_HASH_MAP.remove(requestId);
            if (object != null) {
                if (object == TASK_BEGIN_FLAG) {
                    TASK_HASH_MAP.put(requestId, TASK_NEED_REMOVE_FLAG);
                } else if (object != TASK_NEED_REMOVE_FLAG) {
                    cancelRequest(object);
                }
            }
        }
    }

    /**
     * Hook for aborting a task returned by sendRequest; here it does nothing, so a cancelled
     * transfer keeps running and onRequestFinish discards its result because the entry is gone.
     */
    protected void cancelRequest(Object object) {

    }

    @Override
    public int request(final ScriptValue value) {
        // The callbacks below hold this twin rather than value, and it is released only at the end
        // of the delivery task.
        final ScriptValue requestObj = value.twin();
        final String url = requestObj.getString("url");
        ScriptValue headerMap = (ScriptValue) requestObj.get("header");
        final Map<String, String> headers = createHeaderMap(headerMap);
        EasyScript.release(headerMap);
        Object data = requestObj.get("data");
        // Content-Type comes from requestType when it is non-empty. Otherwise it is JSON when data
        // is any script value, even an undefined one, and text/plain for a string or missing data.
        // Because it is put after the header copy, it replaces an identically spelled Content-Type
        // key.
        String defaultRequestType = "text/plain";
        if (data instanceof ScriptValue) {
            defaultRequestType = "application/json";
        }
        headers.put("Content-Type", Utils.checkEmptyStringWithDefaultValue(pickStringField(requestObj, "requestType"), defaultRequestType));
        final byte[] bytes = createBytes(data);
        // bytes already holds the encoded body, so the data value can be released before sending.
        EasyScript.release(data);
        // Empty or missing method and dataType fall back to GET and json.
        final String method = Utils.checkEmptyStringWithDefaultValue(pickStringField(requestObj, "method"), "GET");
        final String dataType = Utils.checkEmptyStringWithDefaultValue(pickStringField(requestObj, "dataType"), "json");
        final ScriptValue successCallback = EasyScript.getFunction(requestObj, "success");
        final ScriptValue failCallback = EasyScript.getFunction(requestObj, "fail");
        final ScriptValue completeCallback = EasyScript.getFunction(requestObj, "complete");
        int id = sRequestIds.incrementAndGet();
        // The id is registered before sendRequest is called, so a cancel arriving while
        // sendRequest runs still finds an entry.
        synchronized (TASK_HASH_MAP) {
            TASK_HASH_MAP.put(id, TASK_BEGIN_FLAG);
        }
        Object task = this.sendRequest(id, url, method, headers, bytes, onCreateProxy(), new Callback() {

            @Override
            public void onRequestBegin(int id) {

            }

            @Override
            public void onRequestFinish(final int id, final String url, final int resultCode, final String contentType, final byte[] responseData, final Throwable throwable) {

                // Removing the entry means a result is delivered at most once per id. A missing
                // entry or the removal flag means the request was cancelled, and no script
                // function is called.
                synchronized (TASK_HASH_MAP) {
                    Object task = TASK_HASH_MAP.remove(id);
                    if (task == null || task == TASK_NEED_REMOVE_FLAG) {
                        return;
                    }
                }
                // Delivery moves from the I/O thread to a task on the request's script context; if
                // that context is already released, nothing is called.
                requestObj.getContext().launch(false, new ScriptContext.Task() {
                    @Override
                    public void run(ScriptContext cx) {
                        if (cx.isReleased()) {
                            return;
                        }
                        // result starts as an empty string, so a null body still produces a value
                        // to deliver.
                        int realResultCode = resultCode;
                        String responseString = "";
                        Object result = responseString;
                        if (responseData != null) {
                            try {
                                responseString = new String(responseData);
                                result = responseString;
                            } catch (OutOfMemoryError e) {
                                logger.e("onRequestFinish error", e);
                                // Decoding a very large body can run out of memory; the request
                                // then reports this failure code to fail instead of throwing.
                                realResultCode = -14344;
                            }
                        }
                        // With dataType json, the text (possibly empty) is parsed into a script
                        // value, and any parse error replaces the code with a failure code.
                        if ("json".equals(dataType)) {
                            try {
                                result = EasyScript.parseScriptValue(requestObj.getContext(), responseString);
                            } catch (Throwable e) {
                                realResultCode = -14345;
                            }
                        }
                        // Only a code of 0 reaches success. Any other code, such as a raw HTTP 404
                        // passed through by sendRequest, goes to fail. complete runs afterwards in
                        // both cases.
                        if (realResultCode == 0) {
                            callFunction(successCallback, requestObj, result);
                        } else {
                            callFunction(failCallback, requestObj, realResultCode);
                        }
                        callFunction(completeCallback, requestObj);
                        logger.i("onRequestFinish: id:'" + id + "',url:'" + url
                                + "',resultCode:'" + resultCode + "',contentType:'" + contentType + "',exception:'" + throwable
                                + "',result:'" + result + "'");
                        // The parsed result, the three retained functions and the twin are
                        // released after every call that uses them; in this file this is the only
                        // place the request twin is freed.
                        EasyScript.release(result);

                        if (successCallback != null) {
                            successCallback.release();
                        }
                        if (failCallback != null) {
                            failCallback.release();
                        }
                        if (completeCallback != null) {
                            completeCallback.release();
                        }
                        requestObj.release();
                    }
                });
            }
        });
        // After sendRequest returns, a removal flag means cancel ran in the meantime, so the entry
        // is dropped and the cancel hook is invoked. A begin flag is replaced by the task so a
        // later cancel can reach it. A missing entry means the request already finished, and
        // nothing is stored.
        synchronized (TASK_HASH_MAP) {
            Object object = TASK_HASH_MAP.get(id);
            if (object == TASK_NEED_REMOVE_FLAG) {
                TASK_HASH_MAP.remove(id);
                cancelRequest(object);
            } else if (object == TASK_BEGIN_FLAG) {
                TASK_HASH_MAP.put(id, task);
            }
        }
        // This id is what the script later passes to cancel.
        return id;
    }

    /**
     * Starts the transfer on an I/O thread and returns at once. The returned id is the task object
     * that request stores and cancel later hands to cancelRequest.
     */
    protected Object sendRequest(final int id, final String url, final String method, final Map<String, String> headers, final byte[] data, final Proxy proxy, final Callback callback) {
        VLThreadManager.getInstance().execIo(new Runnable() {
            @Override
            public void run() {
                callback.onRequestBegin(id);
                InputStream is = null;
                OutputStream os = null;
                int resultCode = 0;
                byte[] responseData = null;
                Throwable e = null;
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn;
                    if (proxy != null) {
                        conn = (HttpURLConnection) u.openConnection(proxy);
                    } else {
                        conn = (HttpURLConnection) u.openConnection();
                    }
                    // Connect and read each time out after 10 seconds; the timeout is caught below
                    // and reported through onRequestFinish.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(method);
                    conn.setDoInput(true);
                    if (!Utils.isEmpty(headers)) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            conn.addRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // A body is written only for non-empty data, with an explicit Content-Length.
                    // os is cleared after closing so the finally block does not close it again.
                    if (data != null && data.length > 0) {
                        conn.setRequestProperty("Content-Length", Integer.toString(data.length));
                        conn.setDoOutput(true);
                        os = conn.getOutputStream();
                        os.write(data);
                        os.close();
                        os = null;
                    }
                    // The status is read before getInputStream, because HttpURLConnection throws
                    // from getInputStream on error statuses; that throwable is caught and
                    // responseData stays null.
                    resultCode = conn.getResponseCode();
                    is = conn.getInputStream();
                    // getContentLength returns -1 when the length is unknown, so the initial
                    // buffer is at least 128 bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(conn.getContentLength(), 128));
                    VLFileUtil.readInputStream(is, baos);
                    responseData = baos.toByteArray();
                } catch (Throwable error) {
                    e = error;
                    e.printStackTrace();

                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Throwable ignored) {

                        }
                    }

                    if (is != null) {
                        try {
                            is.close();
                        } catch (Throwable ignored) {

                        }
                    }
                    // Any 2xx status becomes 0 and other statuses pass through unchanged. For
                    // example, 204 becomes 0 and 500 stays 500. Running in finally means
                    // onRequestFinish is reached after exceptions too, with an empty contentType.
                    int realResultCode = resultCode >= 200 && resultCode < 300 ? 0 : resultCode;
                    callback.onRequestFinish(id, url, realResultCode, "", responseData, e);
                }
            }
        });
        return id;
    }

    /**
     * Reports one transfer's lifecycle. The implementation in request ignores onRequestBegin and
     * does all delivery in onRequestFinish.
     */
    @SdkMark(code = 111)
    interface Callback {
        void onRequestBegin(int id);

        void onRequestFinish(int id, String url, int resultCode, String contentType, byte[] responseData, Throwable throwable);
    }

}
