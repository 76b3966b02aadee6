/*
 * Gives scripts a key-value store in which each key is one file under an internal vlstorage
 * folder, with a subfolder per app ID when one is given. The four public operations each twin the
 * script argument and take its success, fail and complete functions. They do the file work on an
 * I/O thread and report back through tasks launched on the script environment, and releaseParams
 * later frees the twin and functions the same way. Every file starts with a big-endian header
 * written by writeDataToFile and checked by getHeaderInfo, followed by the stored text, which
 * getStorage returns as a string or as parsed JSON. resolveStorageFile turns keys into paths and
 * rejects any key that would leave the storage folder.
 */
package com.tencent.vectorlayout.impl.script.plugin;

import android.text.TextUtils;

import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.ScriptContext;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.IStorage;
import com.tencent.vectorlayout.vnutil.tool.Utils;
import com.tencent.vectorlayout.vnutil.tool.VLFileUtil;
import com.tencent.vectorlayout.vnutil.tool.VLThreadManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLStorage implements IStorage {

    static {
        SdkLoadIndicator_111.trigger();
    }

    //用于识别是否是我们VN提供的Storage文件，写入文件，与文件读取校验使用
    private static final byte[] VN_STORAGE_MAGIC_NUMBER = new byte[]{0x76, 0x6e, 0x6a, 0x61, 0x63, 0x6f, 0x6e, 0x64};

    /**
     * MAGIC_NUMBER (8Byte)
     * header_port_length (4Byte)
     * version （2Byte）
     * dataType (2Byte，0json，1字符串)
     * expires  (8Byte)
     * bodyLength (4Byte)  即数据长度
     * body
     * header_port_length = magic(8) + header_port_len(4) + version(2) + dataType(2) + expires(8) + bodyLength(4)
     * //28
     */
    @SdkMark(code = 111)
    private static class HeaderInfo {
        /**
         * 0 for a parsed header; otherwise the negative code passed to the fail function, and
         * every other field is then -1.
         */
        private final int mErrorCode;
        private final int mVersion;
        private final int mDataType;
        /**
         * Read from the file rather than assumed, and used in getStorage as the offset where the
         * body starts.
         */
        private final int mHeaderLength;
        /**
         * Absolute time in milliseconds, compared with System.currentTimeMillis; 0 or less means
         * the entry never expires.
         */
        private final long mExpires;
        private final int mBodyLength;

        public HeaderInfo(int errorCode) {
            mErrorCode = errorCode;
            mVersion = mDataType = mHeaderLength = mBodyLength = -1;
            mExpires = -1;
        }

        public HeaderInfo(int version, int dataType, int headerLength, long expires, int bodyLength) {
            mErrorCode = 0;
            mVersion = version;
            mDataType = dataType;
            mHeaderLength = headerLength;
            mExpires = expires;
            mBodyLength = bodyLength;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    private final EasyScript mScriptEnv;
    private final String mAppID;
    private final String mStoragePath;

    /**
     * An empty or null app ID places files directly in the shared vlstorage folder. The path
     * always ends with a separator, so keys are appended without adding one.
     */
    public VLStorage(String appID, EasyScript scriptEnv) {
        mScriptEnv = scriptEnv;
        if (!TextUtils.isEmpty(appID)) {
            mAppID = appID;
            mStoragePath = VLFileUtil.getInternalFileRootPath() + "vlstorage" + File.separator + appID + File.separator;
        } else {
            mAppID = "";
            mStoragePath = VLFileUtil.getInternalFileRootPath() + "vlstorage" + File.separator;
        }
    }

    private void callFunction(ScriptValue function, ScriptValue result, Object... args) {
        if (function != null) {
            function.callVoid(result, args);
        }
    }

    /**
     * The environment's released flag is checked inside the task, so nothing is called after
     * shutdown; complete always follows fail.
     */
    private void exeFailCallback(final ScriptValue params, final ScriptValue failCallback, final ScriptValue completeCallback, final int errorCode) {
        mScriptEnv.launch(new ScriptContext.Task() {

            @Override
            public void run(ScriptContext cx) {
                if (mScriptEnv.isReleased()) {
                    return;
                }
                callFunction(failCallback, params, errorCode);
                callFunction(completeCallback, params);
            }

        });
    }

    private void exeSuccessCallback(final ScriptValue params, final ScriptValue successCallback, final ScriptValue completeCallback, final Object data) {
        mScriptEnv.launch(new ScriptContext.Task() {

            @Override
            public void run(ScriptContext cx) {
                if (mScriptEnv.isReleased()) {
                    return;
                }
                callFunction(successCallback, params, data);
                callFunction(completeCallback, params);
            }

        });
    }

    /**
     * A null header counts as expired, and expires of 0 or below never expires. For example, a
     * stored expires of 1000 is far below the current clock, so it reports expired.
     */
    private boolean expired(HeaderInfo headerInfo) {
        if (headerInfo == null) {
            return true;
        }
        if (headerInfo.mExpires <= 0) {
            return false;
        }
        return headerInfo.mExpires < System.currentTimeMillis();
    }

    //判断文件body是否与设置的数据相符合，如果ok，则返回数据所在位置
    private HeaderInfo getHeaderInfo(byte[] dataBytes) {
        // Null data means the file could not be read, which is reported as -1.
        if (dataBytes == null) {
            return new HeaderInfo(-1);
        }
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(dataBytes));

        try {
            //检查数据头
            for (int i = 0; i < VN_STORAGE_MAGIC_NUMBER.length; i++) {
                if (dis.readByte() != VN_STORAGE_MAGIC_NUMBER[i]) {
                    return new HeaderInfo(-4);
                }
            }
            // Fields are read in the order writeDataToFile writes them. readChar gives an unsigned
            // 16-bit value, so version and data type fall in 0..65535.
            int headerPortLen = dis.readInt();
            int version = dis.readChar();
            int dataType = dis.readChar();
            long expires = dis.readLong();
            int bodyLength = dis.readInt();
            // For example, a 33-byte file with headerPortLen 28 and bodyLength 5 passes this
            // check. A truncated body fails it, and a file too short for the header throws
            // EOFException; both end in -5.
            if (headerPortLen + bodyLength <= dataBytes.length) { //校验数据长度
                return new HeaderInfo(version, dataType, headerPortLen, expires, bodyLength);
            }

        } catch (IOException e) {
            // skip it
            e.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new HeaderInfo(-5);
    }

    /**
     * Strings are stored with the default charset; anything else is treated as a script value and
     * stored as its JSON text.
     */
    private byte[] objectToBytes(Object obj) {
        if (obj instanceof String) {
            return ((String) obj).getBytes();
        } else {
            return EasyScript.parseJsonString((ScriptValue) obj).getBytes();
        }
    }

    /**
     * Returns null when VLFileUtil.readFile reports failure, which getHeaderInfo turns into -1.
     */
    private byte[] readFile(String fileName) {
        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            boolean success = VLFileUtil.readFile(fileName, baos);
            if (success) {
                data = baos.toByteArray();
            }
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Frees the twin, the original data and the retained functions inside a script-environment
     * task, skipping the null functions; if the environment is already released, nothing is freed
     * here.
     */
    private void releaseParams(final ScriptValue params, final Object originData, final ScriptValue successCallback, final ScriptValue failCallback, final ScriptValue completeCallback) {
        mScriptEnv.launch(new ScriptContext.Task() {

            @Override
            public void run(ScriptContext cx) {
                if (mScriptEnv.isReleased()) {
                    return;
                }
                params.release();
                EasyScript.release(originData);

                if (successCallback != null) {
                    successCallback.release();
                }
                if (failCallback != null) {
                    failCallback.release();
                }
                if (completeCallback != null) {
                    completeCallback.release();
                }
            }

        });
    }

    /**
     * Both paths are canonicalised, so ".." segments and links are resolved before comparing. The
     * trailing separator on the base stops a sibling folder with the same prefix from matching.
     * For example, with base .../vlstorage/app1/, the key "../app10/x" resolves to
     * .../vlstorage/app10/x, which fails the prefix test and yields null. On success the
     * uncanonicalised path is returned.
     */
    private String resolveStorageFile(String key) {
        try {
            String basePath = new File(mStoragePath).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(mStoragePath + key).getCanonicalPath();
            if (targetPath.startsWith(basePath)) {
                return mStoragePath + key;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //删除文件，并返回删除后errorCode
    private int removeStorageSync(String key) {
        // Used by getStorage to drop an expired entry, where the returned code is ignored.
        if (Utils.isEmptyString(key)) {
            return -1; //参数错误
        }
        String filePath = resolveStorageFile(key);
        if (filePath == null) {
            return -1; //参数错误
        }
        if (VLFileUtil.deleteFile(filePath)) {
            return 0;
        }
        return -3; //删除失败
    }

    //将数据导入到文件中
    private int writeDataToFile(byte[] data, char datatype, long expires, String filePath) {
        // The whole file is built in memory and then written in one call to writeData2File. An
        // IOException while building or writing returns -3.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.write(VN_STORAGE_MAGIC_NUMBER);
            //头大小
            dos.writeInt(28);
            //版本
            dos.writeChar(1);
            //数据类型
            dos.writeChar(datatype);
            //过期时间
            dos.writeLong(expires);
            //数据长度
            dos.writeInt(data.length);
            //数据
            dos.write(data);
            VLFileUtil.writeData2File(mStoragePath, baos.toByteArray(), filePath);
        } catch (IOException e) {
            return -3;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void clearStorage(ScriptValue value) {
        // This operation has no failure path, so no fail function is taken. After the folders
        // under this instance's storage path are deleted, success receives null data.
        final ScriptValue params = value.twin();
        final ScriptValue successCallback = EasyScript.getFunction(params, "success");
        final ScriptValue completeCallback = EasyScript.getFunction(params, "complete");
        VLThreadManager.getInstance().execIo(new Runnable() {
            public void run() {
                VLFileUtil.deleteAllFolders(mStoragePath);
                exeSuccessCallback(params, successCallback, completeCallback, null);
                releaseParams(params, null, successCallback, null, completeCallback);
            }
        });
    }

    @Override
    public void getStorage(ScriptValue value) {
        final ScriptValue params = value.twin();
        final ScriptValue successCallback = EasyScript.getFunction(params, "success");
        final ScriptValue failCallback = EasyScript.getFunction(params, "fail");
        final ScriptValue completeCallback = EasyScript.getFunction(params, "complete");

        final String key = params.getString("key");
        // An empty key or one rejected by resolveStorageFile is answered with -6 before any I/O
        // work is queued.
        if (Utils.isEmptyString(key)) {
            exeFailCallback(params, failCallback, completeCallback, -6);
            releaseParams(params, null, successCallback, failCallback, completeCallback);
            return;
        }

        final String filePath = resolveStorageFile(key);
        if (filePath == null) {
            exeFailCallback(params, failCallback, completeCallback, -6);
            releaseParams(params, null, successCallback, failCallback, completeCallback);
            return;
        }

        VLThreadManager.getInstance().execIo(new Runnable() {
            public void run() {
                // The file is read and its header checked on the I/O thread; any header error code
                // goes straight to fail.
                byte[] dataBytes = readFile(filePath);
                HeaderInfo headerInfo = getHeaderInfo(dataBytes);

                //如果文件读取或校验失败，则直接返回
                if (headerInfo.mErrorCode != 0) {
                    exeFailCallback(params, failCallback, completeCallback, headerInfo.mErrorCode);
                    releaseParams(params, null, successCallback, failCallback, completeCallback);
                    return;
                }
                // The stale file is deleted before fail reports -2.
                if (expired(headerInfo)) {
                    removeStorageSync(key);
                    exeFailCallback(params, failCallback, completeCallback, -2);
                } else {
                    // The body is decoded with the default charset, starting at the header length
                    // and running for the stored body length.
                    final Object bodyString = new String(dataBytes, headerInfo.mHeaderLength, headerInfo.mBodyLength);
                    mScriptEnv.launch(new ScriptContext.Task() {
                        @Override
                        public void run(ScriptContext cx) {
                            if (mScriptEnv.isReleased()) {
                                return;
                            }

                            Object result = bodyString;
                            // Type 0 (written by setStorage for non-string data) is parsed back
                            // into a script value; type 1 is delivered as the plain string.
                            if (headerInfo.mDataType == 0) { //if string data type is json, parse it to object
                                result = EasyScript.parseScriptValue(params.getContext(), (String) bodyString);
                            }
                            // A parse that yields null is reported as -5, the same code as a
                            // malformed header.
                            if (result == null) {
                                exeFailCallback(params, failCallback, completeCallback, -5);
                            } else {
                                exeSuccessCallback(params, successCallback, completeCallback, result);
                            }
                        }
                    });
                }
                releaseParams(params, null, successCallback, failCallback, completeCallback);
            }
        });
    }

    @Override
    public void removeStorage(ScriptValue value) {
        final ScriptValue params = value.twin();
        final ScriptValue successCallback = EasyScript.getFunction(params, "success");
        final ScriptValue failCallback = EasyScript.getFunction(params, "fail");
        final ScriptValue completeCallback = EasyScript.getFunction(params, "complete");

        final String key = params.getString("key");
        if (Utils.isEmptyString(key)) {
            exeFailCallback(params, failCallback, completeCallback, -6);
            releaseParams(params, null, successCallback, failCallback, completeCallback);
            return;
        }

        // Keys are checked exactly as in getStorage, so a rejected key gives -6.
        final String filePath = resolveStorageFile(key);
        if (filePath == null) {
            exeFailCallback(params, failCallback, completeCallback, -6);
            releaseParams(params, null, successCallback, failCallback, completeCallback);
            return;
        }
        VLThreadManager.getInstance().execIo(new Runnable() {
            public void run() {
                // The outcome depends only on deleteFile: success gets null data, and failure is
                // reported as -3.
                boolean success = VLFileUtil.deleteFile(filePath);
                if (success) {
                    exeSuccessCallback(params, successCallback, completeCallback, null);
                } else {
                    exeFailCallback(params, failCallback, completeCallback, -3);
                }
                releaseParams(params, null, successCallback, failCallback, completeCallback);
            }
        });
    }

    @Override
    public void setStorage(ScriptValue value) {
        Object origin = value.get("data");
        // Missing or undefined data turns the call into removeStorage with the same argument, so
        // the script's functions are answered by the delete.
        if (origin == null || (origin instanceof ScriptValue && ((ScriptValue) origin).isUndefined())) {
            removeStorage(value);
            EasyScript.release(origin);
            return;
        }
        final ScriptValue params = value.twin();
        final ScriptValue successCallback = EasyScript.getFunction(params, "success");
        final ScriptValue failCallback = EasyScript.getFunction(params, "fail");
        final ScriptValue completeCallback = EasyScript.getFunction(params, "complete");
        final String key = params.getString("key");
        if (Utils.isEmptyString(key)) {
            exeFailCallback(params, failCallback, completeCallback, -6);
            releaseParams(params, origin, successCallback, failCallback, completeCallback);
            return;
        }
        // expires is read only when typeOf reports 5; otherwise it is 0, which expired treats as
        // never expiring.
        final long expires = params.typeOf("expires") == 5 ? params.getInteger("expires") : 0L;
        // Strings are stored as type 1 and everything else as type 0, which getStorage parses as
        // JSON.
        final int dataType = origin instanceof String ? 1 : 0;
        final String filePath = resolveStorageFile(key);
        if (filePath == null) {
            exeFailCallback(params, failCallback, completeCallback, -6);
            releaseParams(params, origin, successCallback, failCallback, completeCallback);
            return;
        }
        // The body bytes are produced here, before the I/O task starts. origin is still passed to
        // releaseParams on every path that follows, so it is freed together with the twin.
        final byte[] data = objectToBytes(origin);
        VLThreadManager.getInstance().execIo(new Runnable() {
            public void run() {
                // The write result becomes the fail code directly, so a failed write is reported
                // as -3.
                int ret = writeDataToFile(data, (char) dataType, expires, filePath);
                if (ret == 0) {
                    exeSuccessCallback(params, successCallback, completeCallback, null);
                } else {
                    exeFailCallback(params, failCallback, completeCallback, ret);
                }
                releaseParams(params, origin, successCallback, failCallback, completeCallback);
            }
        });
    }


}
