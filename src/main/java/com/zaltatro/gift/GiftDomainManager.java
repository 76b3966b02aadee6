/*
 * Holds a process-wide singleton that asks a remote QPS service, one download task at a time,
 * which CDN domains each task may use, and keeps the per-business domain tables used to answer.
 * Tasks enter a shared queue through queryQPS. Only the first enqueue schedules run on a
 * background thread. run peeks at the head task and either sends the QPS request or skips it.
 * notifyAfterQPS then pops that head, hands the chosen domains to the task, and reschedules itself
 * while tasks remain, so at most one task is being resolved at a time.
 */
package com.zaltatro.gift;

import task.runner.TaskRunner;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.gift.agent.IGfitNetAgent;
import com.zaltatro.gift.download.task.IGiftDownloadTask;
import com.zaltatro.gift.entity.AnimationQPSEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.logging.Logger2;

public class GiftDomainManager implements Runnable {
    private static final String TAG = "GiftDomainManager";

    private static class SINGLETON {
        private static final GiftDomainManager INSTANT = new GiftDomainManager();
    }

    public static GiftDomainManager getInstance() {
        return SINGLETON.INSTANT;
    }

    /**
     * Last-resort domain: returned when no domain is registered for a business, when the QPS reply
     * is an empty list, or when the reply cannot be parsed.
     */
    private String mDomain = "https://gift-cdn.example";
    // key businessid, value: domain
    private HashMap<Integer, String> mDomains;
    // key businessid, value: domain list
    private HashMap<Integer, List<String>> mStubDomainLists;
    // 需要查QPS的任务
    private List<IGiftDownloadTask> mNeedQPSTaskList;

    private GiftDomainManager() {
        mDomains = new HashMap<>();
        mStubDomainLists = new HashMap<>();
        mNeedQPSTaskList = new ArrayList<IGiftDownloadTask>();
    }

    /**
     * Ends the work on the current head task. It is the only place tasks leave the queue, and it
     * runs on both the success and the failure paths of requestQps as well as the bypass path in
     * run.
     */
    private void notifyAfterQPS(boolean requestQpsSuccess,List<String> domains) {
        IGiftDownloadTask currentTask = null;
        boolean doneAllQPS = false;
        int leftSize = -1;
        synchronized (mNeedQPSTaskList) {
            int size = mNeedQPSTaskList.size();
            if (size > 0) {
                // The head is removed here and not in run, so while a request is in flight the
                // queue stays non-empty and queryQPS will not schedule a second concurrent run.
                currentTask = mNeedQPSTaskList.remove(0);
            }
            leftSize = mNeedQPSTaskList.size();
            if (leftSize == 0) {
                doneAllQPS = true;
            }
        }
        AnimationDownloadTaskQueue.MyDebugLog(TAG + " " + Thread.currentThread().getName() + " => notifyAfterQPS doneAllQPS=" + doneAllQPS + ", leftSize=" + leftSize);
        // The task callback runs outside the lock, so the task may call queryQPS again without
        // blocking on the queue.
        if (currentTask != null) {
            currentTask.afterCheckQPS(requestQpsSuccess, domains);
        }

        // 若还有其他任务，继续轮询
        if (!doneAllQPS) {
            // Chains the next queued task. Example: with three tasks queued, leftSize goes 2, 1, 0
            // and run is resubmitted twice.
            TaskRunner.submitBackground(this);
        }
    }

    /**
     * Sends the head task's main and backup apply tokens to the QPS endpoint and picks domains
     * from the reply. businessId is the int key into mDomains and mStubDomainLists, and it is
     * distinct from the string business ids sent in the body.
     */
    private void requestQps(IGiftDownloadTask currentTask,final int businessId) {
        if(currentTask==null||currentTask.getItem()==null||currentTask.getPlatformInfo()==null){
            return;
        }
        Logger2.log("TestAnimDownload",
                TAG+" requestQps giftId:" + (currentTask.getItem() == null ? "null" : currentTask.getItem().giftId));
        IGfitNetAgent agent = GiftDownloadController.getInstance().getGfitNetAgent();
        if (agent == null) {
            return;
        }
        try {
            // The body is a two-element JSON array: the main entry with its token and business id,
            // then the backup entry, which also carries a rate of "100".
            JSONArray param = new JSONArray();
            JSONObject array1Json = new JSONObject();
            array1Json.put("applyToken", currentTask.getPlatformInfo().mainapplyToken);
            array1Json.put("businessId", currentTask.getPlatformInfo().mainbusinessId);
            param.put(array1Json);
            JSONObject array2Json = new JSONObject();
            array2Json.put("applyToken", currentTask.getPlatformInfo().backapplyToken);
            array2Json.put("rate", "100");
            array2Json.put("businessId", currentTask.getPlatformInfo().backbusinessId);
            param.put(array2Json);
            agent.request("https://qps-api.example/traffic/token/apply/patch", false, null, param.toString(), "application/json;charset=utf-8", new IGfitNetAgent.IGfitNetAgentCallBack() {
                @Override
                public void onSuccess(String result) {
                    Logger2.log("TestAnimDownload",
                            TAG+" requestQps giftId:" + (currentTask.getItem() == null ? "null" : currentTask.getItem().giftId) +"  result:"+result);
                    List<String> domains = new ArrayList<>();
                    try {
                        JSONArray mJson = new JSONArray(result);
                        List<AnimationQPSEntity> qpsEntityList = new ArrayList<>();
                        for (int i = 0; i < mJson.length(); i++) {
                            JSONObject jsonObject  = mJson.getJSONObject(i);
                            AnimationQPSEntity qpsEntity = new AnimationQPSEntity();
                            qpsEntity.allowed = jsonObject.optBoolean("allowed");
                            qpsEntity.businessId = jsonObject.optString("businessId");
                            qpsEntityList.add(qpsEntity);
                        }
                        Logger2.log("TestAnimDownload","GiftDomainManager requestQps qpsEntityList:"+qpsEntityList);
                        // A reply with no entries is treated like a grant for the fallback host
                        // domain only.
                        if (qpsEntityList.isEmpty()) {
                            // 返回的列表为空，走主站域名
                            Logger2.log("TestAnimDownload",TAG+" requestQps qpsEntityList is empty, add host domain:"+mDomain);
                            domains.add(mDomain);
                        }else {
                            for (AnimationQPSEntity entity:qpsEntityList){
                                if(entity!=null&&entity.allowed){
                                    // Each allowed entry is matched by its string businessId. A
                                    // match on the main id adds the registered main domain, a
                                    // match on the backup id adds the whole stub list, and entries
                                    // that are not allowed or match neither id add nothing.
                                    if(currentTask.getPlatformInfo().mainbusinessId.equals(entity.businessId)){
                                        Logger2.log("TestAnimDownload",TAG+" requestQps is allowed host domain, add host domain:"+mDomain);
                                        if (mDomains != null && mDomains.get(businessId) != null) {
                                            domains.add(mDomains.get(businessId));
                                        }
                                    }else if(currentTask.getPlatformInfo().backbusinessId.equals(entity.businessId)){
                                        if (mStubDomainLists != null && mStubDomainLists.get(businessId) != null
                                                && !mStubDomainLists.get(businessId).isEmpty()) {
                                            Logger2.log("TestAnimDownload",TAG+" requestQps is allowed stub domain, add stub domains:" +mStubDomainLists.get(businessId));
                                            domains.addAll(mStubDomainLists.get(businessId));
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        Logger2.log("TestAnimDownload",TAG+" requestQps exception:"+Log.getStackTraceString(e));
                        // 服务器返回数据异常，走主站域名
                        domains.add(mDomain);
                    }
                    notifyAfterQPS(domains.isEmpty(),domains);
                }
                @Override
                public void onFail(int errorCode, String errorType, String errorMsg) {
                    processFail();
                }

                private void processFail(){
                    // On a network failure the task still proceeds, with the same domains
                    // getDefaultDomain would give.
                    notifyAfterQPS(false,getDefaultDomainList(businessId));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a list with the main domain first, then the stub domains, and falls back to mDomain
     * only when both are absent. Example: business 3 with main "a" and stubs [b, c] gives [a, b,
     * c]; a business with nothing registered gives [mDomain].
     */
    public List<String> getDefaultDomain(int businessId) {
        List<String> rdomains = new ArrayList<>();
        if(mDomains != null) {
            String domain = mDomains.get(businessId);
            if (!TextUtils.isEmpty(domain)) {
                rdomains.add(domain);
            }
        }
        if(mStubDomainLists != null){
            List<String> domains = mStubDomainLists.get(businessId);
            if(domains!=null&&domains.size()>0){
                rdomains.addAll(domains);
            }
        }
        if(rdomains.size()==0){
            rdomains.add(mDomain);
        }
        return rdomains;
    }

    public List<String> getDefaultDomainList(int businessId) {
        return getDefaultDomain(businessId);
    }

    /**
     * Queues a task for a QPS check. A task already in the queue (by equals) is ignored, and a run
     * is scheduled only when this add makes the queue size exactly 1, because otherwise a run is
     * already pending or in progress.
     */
    public void queryQPS(IGiftDownloadTask task) {
        boolean flag = false;
        synchronized (mNeedQPSTaskList) {
            // 存在重复任务，返回
            if (mNeedQPSTaskList.indexOf(task) > -1) {
                return;
            }
            mNeedQPSTaskList.add(task);
            if (mNeedQPSTaskList.size() == 1) {
                flag = true;
            }
        }
        if (flag) {
            AnimationDownloadTaskQueue.MyDebugLog(TAG + " " + Thread.currentThread().getName() + " => triggerRunQPS");
            TaskRunner.submitBackground(this);
        }
    }

    @Override
    public void run() {
        IGiftDownloadTask currentTask = null;
        synchronized (mNeedQPSTaskList) {
            if (mNeedQPSTaskList.size() > 0) {
                // The task is only peeked here; notifyAfterQPS removes it once its result is
                // delivered.
                currentTask = mNeedQPSTaskList.get(0);
            }
        }
        if (currentTask != null) {// 若有任务不进行qps 限制直接继续
            if (currentTask.getNeedQPS()) {
                // The platform id serves as the domain-table key, and it defaults to 1 when
                // platform info is missing.
                requestQps(currentTask,currentTask.getPlatformInfo()!=null?currentTask.getPlatformInfo().platformId:1);
            }else {
                AnimationDownloadTaskQueue.MyDebugLog(TAG + " " + Thread.currentThread().getName()
                        + " => run() 已被标识为不进行qps限制，立刻让其下载");
                // Tasks flagged as not needing QPS skip the network call and get the default
                // domains straight away, which still advances the queue.
                notifyAfterQPS(false,getDefaultDomainList(currentTask.getPlatformInfo()!=null?currentTask.getPlatformInfo().platformId:1));
            }
        }
    }

    /**
     * An empty or null domain is ignored, so a previously registered domain for that business
     * stays in place.
     */
    public void setDomain(final String domain,final int businessId) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        mDomains.put(businessId,domain);
    }

    /**
     * The given list object is stored as the business's stub list, replacing any earlier one; null
     * is ignored.
     */
    public void setStubDomainList(final List<String> domains,final int businessId) {
        if (domains != null) {
            mStubDomainLists.put(businessId,domains);
        }
    }
}
