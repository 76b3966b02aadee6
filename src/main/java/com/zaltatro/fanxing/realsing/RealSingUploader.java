/*
 * Packs a cache folder for a given uuid into a password-protected zip some time after it is
 * requested, uploads it through the injected file uploader, and then sends a socket command about
 * the upload until the server acknowledges it. packData only queues a task; start launches a
 * worker thread that every 100 ms hands due tasks and ack timeouts to a handler on the main
 * looper, and resends overdue requests itself. Requests stay in requestQueue until a reply with a
 * matching ackId arrives or they have been tried six times, with later resends moving from the
 * main sender to the backup sender. initUploader supplies the context and uploader that packet
 * processing needs, and stop ends the loop and drops pending requests.
 */
package com.zaltatro.fanxing.realsing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.fanxing.msgcenter.MsgCenter;
import com.zaltatro.fanxing.msgcenter.MsgExternData;
import com.zaltatro.fanxing.msgcenter.MsgSender;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable is the polling loop started in start(), and MsgSender.MsgCallback lets both senders
 * report status, data and release back to this object.
 */
public class RealSingUploader implements Runnable, MsgSender.MsgCallback {

    static final String TAG = "RealSingUploader";

    /**
     * Milliseconds after a request's deliveryTime before it is resent; with the 100 ms poll a
     * resend happens between 3000 and about 3100 ms later.
     */
    private static final int ACK_TIMEOUT = 3000;
    /**
     * Delay in ms before a packed task becomes due; a packData call at time 1000 gives a due time
     * of 31000.
     */
    static final int UPLOAD_DELAY = 30 * 1000;

    private Context mContext;

    private IFABaseFileUploader mUploader;

    /**
     * Main and backup senders are read and replaced by both the main thread and the worker thread
     * through doRequest, hence volatile.
     */
    private volatile MsgSender mSender = null;
    private volatile MsgSender mSender_backup = null;
    /**
     * Last status from a MSG_TYPE_STATUS callback; incoming data is forwarded only while it equals
     * 1, and stop resets it to 0.
     */
    private volatile int mSenderStatus = 0;

    private Thread mThread;
    private Handler mInnerHandler;

    /**
     * Loop condition of run(); stop() clears it before joining the thread.
     */
    private volatile boolean mStarted;

    /**
     * Copy-on-write lists let the worker iterate a snapshot while other threads add and while it
     * removes entries itself, without ConcurrentModificationException.
     */
    private List<RealSingSocketRequest> requestQueue = new CopyOnWriteArrayList<>();
    private List<RealSingPacketTask> taskQueue = new CopyOnWriteArrayList<>();

    private static final int HANDLER_REQUEST_OK = 1;
    private static final int HANDLER_REQUEST_ERROR = 2;
    private static final int HANDLER_REQUEST_TIMEOUT = 3;
    private static final int HANDLER_TASK_PACKET = 4;

    private static final int MSG_TYPE_STATUS = 0;
    private static final int MSG_TYPE_DATA = 1;
    private static final int MSG_TYPE_ERROR = 2;
    private static final int MSG_TYPE_RELEASE = 3;

    private static final int TYPE_JOIN_CHANNEL = 1;         //加入频道
    private static final int TYPE_LEAVE_CHANNEL = 2;           //离开频道
    private static final int TYPE_MIX_STREAM = 3;               //混流完毕
    private static final int TYPE_CHECK_SERVER_TIME = 4;               //同步时间
    private static final int TYPE_PUSH_STREAM_FAIL = 5;               //通知到推流失败，走embed模式
    private static final int TYPE_STATE_REPORT = 6;               //上报当前状态
    private static final int TYPE_STATE_ACK = 6;

    /**
     * Next outgoing message id, post-incremented by createId from 0 and reset to 0 by stop.
     */
    private int mMessageId = 0;

    private IRealSingAPMHelper mApmHandler;

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialisation
     * guarantees only one is made.
     */
    private static class SINGLETON {
        private static final RealSingUploader INSTANCE = new RealSingUploader();
    }

    /**
     * Runs on the looper it is given, the main looper in start, so zipping, uploading and ack
     * matching happen there rather than on the worker thread.
     */
    private class InnerHandler extends Handler {

        public InnerHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case HANDLER_REQUEST_OK:
                    processReceiveData(((byte[])msg.obj));
                    break;
                case HANDLER_REQUEST_TIMEOUT:
                    processRequestTimeout((RealSingSocketRequest)msg.obj);
                    break;
                case HANDLER_TASK_PACKET:
                    processPacketTask((RealSingPacketTask) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * When SwordSwitches.switches7 is set and the SwordProxy result reports isSupported, the
     * proxy's result is returned instead; the methods below begin with the same check and return
     * early, with the proxy's value where they return one.
     */
    public static RealSingUploader getInstance(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 647590874357306L);
            if (result.isSupported) {
                return (RealSingUploader) result.result;
            }
        }
        return SINGLETON.INSTANCE;
    }

    /**
     * Without an uploader processPacketTask returns at once, and without a context cachesDir
     * returns null.
     */
    public void initUploader(Context context, IFABaseFileUploader uploader, IRealSingAPMHelper apmHandler){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy3Arg(context, uploader, apmHandler, this, 647595169324603L).isSupported) {
            return;
        }
        this.mUploader = uploader;
        this.mContext = context;
        this.mApmHandler = apmHandler;
    }

    /**
     * 打包数据并上传到云端
     * @param playUUID 演唱uuid
     * @param kugouId 实际演唱用户kugouid
     * @param pid 当前频道id
     * @param version 当前数据的打包版本
     */
    public void packData(String playUUID, long kugouId, int pid, int version){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy4Arg(playUUID, kugouId, pid, version, this, 647599464291900L).isSupported) {
            return;
        }
        // One timestamp fixes both the due time, now plus UPLOAD_DELAY, and the last constructor
        // argument; run() dispatches the task only once the due time has passed.
        long deliveryTime = System.currentTimeMillis();

        RealSingPacketTask task = new RealSingPacketTask(playUUID, kugouId, pid, version, deliveryTime + UPLOAD_DELAY, deliveryTime);
        taskQueue.add(task);
    }

    private void processPacketTask(RealSingPacketTask task){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(task, this, 647629529063483L).isSupported) {
            return;
        }
        // Returning here drops the task, since run() has already removed it from taskQueue.
        if(task == null || mUploader == null){
            return;
        }
        Log.i(TAG, "processPacketTask" + task.uuid);
        // The source is the folder named by the uuid in the cache directory; the zip is written
        // beside it as uuid.zip.
        File file = new File(this.cachesDir(), task.uuid);
        File zipFile = new File(this.cachesDir(), task.uuid + ".zip");
        // The password is the MD5 of the fields joined as text: uuid abc, kugouId 42, pid 7,
        // version 2 and deliveryTime 1000 give the input abc42721000.
        String password = RealSingUtils.stringMd5(task.uuid + task.kugouId + task.pid + task.version + task.deliveryTime);
        try {
            mUploader.zipFolder(file, zipFile, password);
            // A missing zip after zipFolder is reported like an IOException, with failure code 1.
            if(zipFile.exists()){
                final String fileName = task.uuid + ".zip";
                final String filePath = zipFile.getAbsolutePath();
                // The upload completes asynchronously; the listener reports failure code 2 on
                // error and decides success from the returned hash and object key.
                mUploader.startTask("airecognition", fileName, filePath, new IFABaseFileUploader.IFABaseFileUploaderListener() {
                    @Override
                    public void onError() {
                        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647560809585723L).isSupported) {
                            return;
                        }
                        if (mApmHandler != null) {
                            mApmHandler.sendAPMRealSingUploadCloudFailRate(0, 2, System.currentTimeMillis() - task.initTime, RealSingUtils.fileMd5(filePath), task.uuid);
                        }
                        Log.i(TAG, "uploud cloud failed 2" + task.uuid);
                    }

                    @Override
                    public void onSuccess(String hash, String objectKey) {
                        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(hash, objectKey, this, 647556514618426L).isSupported) {
                            return;
                        }
                        // Only a non-empty hash and object key lead to the socket command and
                        // cache removal; the success report below is sent either way.
                        if(!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(objectKey)){
                            Log.i(TAG, "uploud cloud success" + task.uuid);
                            JSONObject dataObj = new JSONObject();
                            try {
                                dataObj.put("hash", hash);
                                dataObj.put("playuuid", task.uuid);
                                dataObj.put("kid", task.kugouId);
                                dataObj.put("md5", RealSingUtils.fileMd5(filePath));
                                dataObj.put("ts", task.deliveryTime);
                                dataObj.put("pid", task.pid);
                                dataObj.put("fileName", objectKey);
                                dataObj.put("ver", task.version);
                                // Sent as type 1 with a fresh id that the server echoes back as
                                // ackId in data.
                                sendTrueSingUploadCommand(1, dataObj);
                                // Cache files are deleted once the command is queued, before any
                                // ack; resends rely only on the JSON held in the request.
                                clearCache(task.uuid);
                            } catch (JSONException e) {
                            }
                        }
                        if (mApmHandler != null) {
                            mApmHandler.sendAPMRealSingUploadCloudFailRate(1, 0, System.currentTimeMillis() - task.initTime, hash, task.uuid);
                        }
                    }
                });
            }else {
                if (mApmHandler != null) {
                    mApmHandler.sendAPMRealSingUploadCloudFailRate(0, 1, System.currentTimeMillis() - task.initTime, "", task.uuid);
                }
                Log.i(TAG, "uploud cloud failed 1" + task.uuid);
            }
        } catch (IOException e) {
            if (mApmHandler != null) {
                mApmHandler.sendAPMRealSingUploadCloudFailRate(0, 1, System.currentTimeMillis() - task.initTime, "", task.uuid);
            }
            Log.i(TAG, "uploud cloud failed 1" + task.uuid);
        }
    }

    /**
     * 处理socket信息
     * @param data socket下行数据
     */
    private void processReceiveData(byte[] data){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(data, this, 647616644161592L).isSupported) {
            return;
        }
        if(data == null){
            return;
        }
        // Bytes are decoded with the platform default charset.
        String receiveData = new String(data);
        Log.i(TAG, "receive socket" + receiveData);
        try {
            final JSONObject object = new JSONObject(receiveData);
            // A non-zero code ends processing, so such a reply never clears a pending request.
            if(object.has("code")){
                if(object.optInt("code") != 0){
                    Log.i(TAG, "返回信息附带异常的code");
                    return;
                }
            }
            // Only replies whose from is 1 count as acknowledgements; a non-numeric from throws
            // JSONException, which is caught and logged below.
            if(object.has("from") && object.getInt("from") == 1){
                if(object.has("data")) {
                    JSONObject dataObj = object.getJSONObject("data");
                    if (dataObj.has("ackId")) {
                        this.removeRequest(dataObj.optLong("ackId"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除消息请求
     * @param id 消息id
     */
    private void removeRequest(long id){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(id, this, 647577989454911L).isSupported) {
            return;
        }
        // Iterating a snapshot makes removal inside the loop legal; every request with this id is
        // removed and reported as a socket success with code 0.
        for (RealSingSocketRequest request : requestQueue) {
            if (id == request.messageId) {
                requestQueue.remove(request);
                if (mApmHandler != null) {
                    String uuid = "";
                    String hash = "";
                    try {
                        // playuuid and hash are read back from the sent message; if one is
                        // missing, it and any field after it stay empty strings.
                        JSONObject dataObject = request.message.getJSONObject("data");
                        uuid = dataObject.getString("playuuid");
                        hash = dataObject.getString("hash");
                    }catch (JSONException e){
                    }
                    mApmHandler.sendAPMRealSingUploadSocketFailRate(1, 0, System.currentTimeMillis() - request.initTime, hash, uuid);
                }
                Log.i(TAG, "收到ack回应 移除请求id=" + id);
            }
        }
    }

    private void processRequestTimeout(RealSingSocketRequest request){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(request, this, 647620939128889L).isSupported) {
            return;
        }
    }

    /**
     * onlyMain selects the main sender, otherwise the backup. If the selected one is null, both
     * senders are recreated and the send is tried once more; only if that also fails is a socket
     * failure with code 1 reported. Resend counting is left to run().
     */
    private void doRequest(RealSingSocketRequest request, boolean onlyMain){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(request, onlyMain, this, 647582284422712L).isSupported) {
            return;
        }
        if(request.message == null) {
            Log.e(TAG, "RealSingSocketRequest doRequest message == null");
            return;
        }
        Log.i(TAG, "send socket" + request.message.toString());
        if(mSender != null && onlyMain){
            mSender.send(request.message.toString().getBytes());
        }else if(mSender_backup != null && !onlyMain){
            mSender_backup.send(request.message.toString().getBytes());
        }else {
            // Both senders are replaced here, whichever one was missing.
            mSender = MsgCenter.getInstance(100000).createSender(11, this);
            mSender_backup = MsgCenter.getInstance(1000001).createSender(11, this);
            if (mSender != null && onlyMain) {
                mSender.send(request.message.toString().getBytes());
            } else if (mSender_backup != null && !onlyMain) {
                mSender_backup.send(request.message.toString().getBytes());
            }else if (mApmHandler != null) {
                String uuid = "";
                String hash = "";
                try {
                    JSONObject dataObject = request.message.getJSONObject("data");
                    uuid = dataObject.getString("playuuid");
                    hash = dataObject.getString("hash");
                }catch (JSONException e){
                }
                mApmHandler.sendAPMRealSingUploadSocketFailRate(0, 1, System.currentTimeMillis() - request.initTime, hash, uuid);
            }
        }
    }

    /**
     * Sends at once on the main sender, and keeps the request for ack tracking and resends only
     * when needAck is set.
     */
    private void addRequest(RealSingSocketRequest request){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(request, this, 647573694487614L).isSupported) {
            return;
        }
        doRequest(request, true);
        if(request.needAck) {
            requestQueue.add(request);
            Log.i(TAG, "添加ack监控 id=" + request.messageId);
        }
    }

    private void sendTrueSingUploadCommand(int type, JSONObject jsonObject) throws JSONException {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(type, jsonObject, this, 647612349193791L).isSupported) {
            return;
        }
        // Ids come from createId, so they start again at 0 after stop.
        long id = createId();
        long deliveryTime = System.currentTimeMillis();

        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("id", id);
        object.put("deliveryTime", deliveryTime);
        object.put("data", jsonObject);

        // deliveryTime is the base from which run() measures the 3000 ms ack timeout.
        this.addRequest(new RealSingSocketRequest(object, id, deliveryTime));
    }

    private File cachesDir() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 647586579390009L);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        if (this.mContext != null) {
            // VideoSingCheckCaches under the app's external files directory holds each uuid's
            // folder and zip.
            return new File(this.mContext.getExternalFilesDir(null), "VideoSingCheckCaches" + File.separator);
        }
        return null;
    }

    private long createId(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 647569399520317L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Post-increment: the first call returns 0, the next 1; the int counter is widened to
        // long.
        return mMessageId++;
    }

    @Override
    public void run() {
        while (mStarted) {
            long currentTime = System.currentTimeMillis();
            // A request tried six or more times is posted to the handler as a timeout, removed and
            // reported with code 2; any other is resent once more than ACK_TIMEOUT ms have passed
            // since its deliveryTime.
            for (RealSingSocketRequest request : requestQueue) {
                if (request.requestTimes >= 6) {
                    Message message = Message.obtain();
                    message.what = HANDLER_REQUEST_TIMEOUT;
                    message.arg1 = 0;
                    message.obj = request;
                    mInnerHandler.sendMessage(message);
                    requestQueue.remove(request);
                    if (mApmHandler != null) {
                        String uuid = "";
                        String hash = "";
                        try {
                            JSONObject dataObject = request.message.getJSONObject("data");
                            uuid = dataObject.getString("playuuid");
                            hash = dataObject.getString("hash");
                        }catch (JSONException e){
                        }
                        mApmHandler.sendAPMRealSingUploadSocketFailRate(0, 2, System.currentTimeMillis() - request.initTime, hash, uuid);
                    }
                    Log.i(TAG, "send socket timeout");
                } else {
                    if (currentTime - request.deliveryTime > ACK_TIMEOUT) {
                        // 前三次重发走主通道，之后走备用通道
                        doRequest(request, request.requestTimes < 3);
                        try {
                            // updateRequest receives the time of this resend before the next
                            // check; its JSONException is only logged.
                            request.updateRequest(currentTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Due tasks are posted to the main-looper handler for zipping and upload and then
            // removed, so this loop dispatches each task once.
            for (RealSingPacketTask task : taskQueue) {
                if (System.currentTimeMillis() >= task.deliveryTime) {
                    Message message = Message.obtain();
                    message.what = HANDLER_TASK_PACKET;
                    message.arg1 = 0;
                    message.obj = task;
                    mInnerHandler.sendMessage(message);
                    taskQueue.remove(task);
                }
            }
            try {
                // Poll interval, so timeouts and due times are met to within about 100 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Thread and handler are created only while the main sender is null, which is the state stop()
     * leaves, so repeated calls while running do not add threads.
     */
    public void start() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647603759259197L).isSupported) {
            return;
        }
        synchronized (this) {
            if (mSender == null) {
                mSender = MsgCenter.getInstance(100000).createSender(11, this);
                mStarted = true;
                mThread = new Thread(this);
                mThread.start();
                mInnerHandler = new InnerHandler(Looper.getMainLooper());
                Log.i(TAG, "RealSingUploader handler start!");
            }
            if (mSender_backup != null) {
                mSender_backup = MsgCenter.getInstance(1000001).createSender(11, this);
            }
        }
    }

    /**
     * mStarted is cleared first so run() leaves its loop; join then waits for it, blocking up to
     * one 100 ms sleep. Pending ack requests and queued handler messages are discarded, but
     * taskQueue is kept for the next start.
     */
    public void stop() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 647608054226494L).isSupported) {
            return;
        }
        synchronized (this) {
            mStarted = false;
            if (mSender != null) {
                mSender = null;
                mSenderStatus = 0;
                mMessageId = 0;
                requestQueue.clear();
                // Only the main sender's channel is closed here; the backup reference is simply
                // dropped below.
                MsgCenter.getInstance(100000).closeSender(11);
                mInnerHandler.removeCallbacksAndMessages(null);
                try {
                    if (mThread != null) {
                        mThread.join();
                        mThread = null;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (mSender_backup != null) {
                mSender_backup = null;
            }
        }
    }

    @Override
    public void onMessageCallback(int msgType, int status, byte[] content, MsgExternData msgExternData) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy4Arg(msgType, status, content, msgExternData, this, 647565104553020L).isSupported) {
            return;
        }
        switch (msgType) {
            case MSG_TYPE_STATUS:
                mSenderStatus = status;
                Log.i(TAG, "RealSingUploader mSenderStatus: " + mSenderStatus);
                break;
            case MSG_TYPE_DATA:
                if(mSenderStatus == 1) {
                    Message message = Message.obtain();
                    if(status == 100) {
                        message.what = HANDLER_REQUEST_OK;
                    }else {
                        message.what = HANDLER_REQUEST_ERROR;
                    }
                    message.obj = content;
                    mInnerHandler.sendMessage(message);
                }
                break;
            case MSG_TYPE_RELEASE:
                // A release notice from a sender shuts the uploader down as an explicit stop()
                // would.
                stop();
                break;
        }
    }

    /**
     * Removes the uuid folder and its zip from the cache directory when they exist.
     */
    public void clearCache(String uuid){
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(uuid, this, 647625234096186L).isSupported) {
            return;
        }
        File file = new File(this.cachesDir(), uuid);
        File zipFile = new File(this.cachesDir(), uuid + ".zip");
        if (file.exists()){
            file.delete();
        }
        if (zipFile.exists()){
            zipFile.delete();
        }
    }


}
