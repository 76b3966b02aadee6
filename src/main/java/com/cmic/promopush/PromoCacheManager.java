/*
 * Keeps the promo list as a JSON array in a preference file, and each promo image as a file named
 * by a hash of its URL under an "adImage" directory in the app's external files area. updateCache
 * merges a fetched list into the stored one and saves it. It then calls downloadAndNotify, which
 * deletes image files no promo maps to, downloads missing images, waits for them all and reports a
 * status plus the showable promos through PromoCallback. The last stored JSON is also held in
 * cachedJson, so reads skip the preference file until clearCache empties it. A non-empty contactId
 * narrows merging, downloading and picking to the one slot with that id, while an empty one treats
 * the fetched list as the whole set.
 */
package com.cmic.promopush;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.mixsdk.R;
import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.base.ResultCode;
import com.cmic.tyrz_android_common.http.FileDownloader;
import com.cmic.tyrz_android_common.http.HttpCallback;
import com.cmic.tyrz_android_common.http.HttpError;
import com.cmic.tyrz_android_common.http.HttpResponse;
import com.cmic.tyrz_android_common.utils.MD5STo16Byte;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class PromoCacheManager {
    /**
     * In-memory copy of the stored promo JSON; an empty value makes getCachedBeans reload it from
     * preferences.
     */
    public String cachedJson;

    static {
        SdkLoadIndicator_108.trigger();
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization runs that only once even across threads.
     */
    @SdkMark(code = 108)
    private static class SingletonHolder {
        private static final PromoCacheManager INSTANCE;

        static {
            SdkLoadIndicator_108.trigger();
            INSTANCE = new PromoCacheManager();
        }
    }

    public static PromoCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    // 获取本地缓存的广告列表
    public List<PromoContentBean> getCachedPromos(Context context) throws JSONException {
        // Parses the current list, then keeps only the promos that filterCached accepts as ready
        // to show.
        List<PromoContentBean> beans = getCachedBeans();
        return filterCached(context, beans);
    }

    /**
     * Because && binds tighter than ||, a bean passes if it is a window promo whose image file
     * exists, or if its creative type is "2". Unlike getHadCacheImageList, this leaves out
     * non-window promos of any other type.
     */
    private List<PromoContentBean> filterCached(Context context, List<PromoContentBean> list) {
        List<PromoContentBean> cachedList = new ArrayList<>();
        for (PromoContentBean bean : list) {
            String path = getCachePath(context, bean.getAdUrl());
            File file = new File(path);
            if (bean.isWindow() && file.exists() || bean.getCreativeType().equals("2")) {
                RzLogUtils.d("PromoPush","getHadCacheImageList: " + bean.getAdUrl());
                cachedList.add(bean);
            }
        }
        return cachedList;
    }
    /**
     * Loads from preferences only when no in-memory copy exists, so after updateCache sets
     * cachedJson this parses the merged list directly.
     */
    private List<PromoContentBean> getCachedBeans() throws JSONException {
        if (TextUtils.isEmpty(cachedJson)) {
            SPUtils perfs = SPUtils.getInstance("promo_push_content_file_V2");
            cachedJson = perfs.getString("key_promo_content", "[]");
        }
        return parseBeans(cachedJson);
    }

    /**
     * With contactId "B" and list [A, B], returns just [B] when B's creative type is not "2". If
     * no promo matches, or the id is empty, or the list is empty, the list comes back unchanged.
     */
    public List<PromoContentBean> getNeedDownLoadList(String contactId, List<PromoContentBean> list) {
        RzLogUtils.d("PromoPush","getNeedDownLoadList contactId :" + contactId);
        RzLogUtils.d("PromoPush","getNeedDownLoadList listsize :" + list.size());
        //没有contactId，就返回全部广告，需要全部下载
        if (TextUtils.isEmpty(contactId) || list.size() <= 0) {
            return list;
        }

        for (PromoContentBean bean : list) {
            RzLogUtils.d("PromoPush","getNeedDownLoadList bean :" + bean.getAdUrl());
            if (bean.getContactId().equals(contactId)) {
                if (!bean.getCreativeType().equals("2")) {
                    RzLogUtils.d("PromoPush","getNeedDownLoadList bean :" + bean.getAdUrl());
                    List<PromoContentBean> needDownLoadList = new ArrayList<>();
                    needDownLoadList.add(bean);
                    return needDownLoadList;
                }
            }
        }

        return list;
    }

    /**
     * Returns window promos of a type other than "2" that have no image file. It then deletes
     * every file in the directory whose name is not the hash of some promo URL in the list.
     * Example: files {hash(A), hash(X)} and window promos [A, B] give [B], and hash(X) is deleted.
     */
    private List<PromoContentBean> getUncachedBeans(Context context, List<PromoContentBean> list) {
        List<PromoContentBean> uncachedList = new ArrayList<>();
        List<String> cachedList = new ArrayList<>();
        String cacheDir = getCacheDir(context);
        File dirFile = new File(cacheDir);
        File[] files = dirFile.listFiles();
        Map<String, File> fileMap = new HashMap<>();
        for (File file : files) {
            fileMap.put(file.getName(), file);
        }
        for (PromoContentBean bean : list) {
            String path = MD5STo16Byte.getMD5Str32(bean.getAdUrl());
            File file = fileMap.get(path);
            if (bean.isWindow() && file == null && !bean.getCreativeType().equals("2")) {
                RzLogUtils.d("PromoPush","getUnCacheImageList:unCacheList-> " + bean.getAdUrl());
                uncachedList.add(bean);
            } else {
                // Every bean not queued for download lands here, even one with no file, so its
                // hash is kept out of the deletion set; removing a name absent from the map
                // changes nothing.
                String md5Str = path;
                cachedList.add(md5Str);
                RzLogUtils.d("PromoPush","getUnCacheImageList:hadLocalFile-> " + bean.getAdUrl());
            }
        }
        for (String md5 : cachedList) {
            fileMap.remove(md5);
        }
        Set<Map.Entry<String, File>> entries = fileMap.entrySet();
        for (Map.Entry<String, File> entrie : entries) {
            File file =entrie.getValue();

            if (file.exists()) {
                file.delete();
            }
        }
        return uncachedList;
    }

    @SdkMark(code = 108)
    interface PromoCallback {
        void onComplete(String result, List<PromoContentBean> list, String msg);
    }

    /**
     * Synchronized so one call's merge, save and file cleanup finish before another starts. The
     * merged JSON goes into cachedJson before getCachedBeans runs, so the list checked and
     * downloaded is the merged one. An empty merged list clears preferences, files and cachedJson,
     * then reports success with an empty list.
     */
    public synchronized void updateCache(Context context, List<PromoContentBean> list, String contactId, PromoCallback callback) {
        RzLogUtils.d("PromoPush","updataCache ,new promo data is :" + contactId);
        String jsonString = mergeContent(contactId, list);
        cachedJson = jsonString;
        RzLogUtils.d("PromoPush","updataCache ,new promo data is :" + jsonString);
        try {
            List<PromoContentBean> cachedList = getCachedBeans();
            SPUtils perfs = SPUtils.getInstance("promo_push_content_file_V2");
            perfs.put("key_promo_content", jsonString);
            if (cachedList.size() == 0) {
                clearCache(context);
                callback.onComplete(ResultCode.Success, new ArrayList<PromoContentBean>(), context.getString(R.string.promo_load_success));
                return;
            }
            downloadAndNotify(context, contactId, cachedList, callback);
        } catch (JSONException e) {
            // A parse failure reports an empty result code and drops all cached data and files.
            RzLogUtils.e("PromoPush", e);
            callback.onComplete("", new ArrayList<PromoContentBean>(), e.getMessage());
            clearCache(context);
        }
    }

    // 本地是否有缓存的广告数据
    public boolean hasCachedPromo() {
        // Reads preferences directly rather than cachedJson, so it reflects what was last saved,
        // treating "[]" or an empty value as no promos.
        String cached = SPUtils.getInstance("promo_push_content_file_V2").getString("key_promo_content", "[]");
        return !TextUtils.isEmpty(cached) && !"[]".equals(cached);
    }


    //合并新旧广告数据，返回合并后的json
    private String mergeContent(String contactId, List<PromoContentBean> list) {
        // With a contactId, only that slot changes. The first fetched item replaces every old item
        // with the same contactId, marked keep if the JSON strings match and replace otherwise,
        // and is appended as add if it is not in the list after that loop. If nothing was fetched,
        // old items with that id are removed. Example: old [A1, B1], contactId "B", fetched [B2]
        // with different JSON gives [A1, B2(replace)].
        SPUtils perfs = SPUtils.getInstance("promo_push_content_file_V2");
        String oldPromoJson = perfs.getString("key_promo_content", "[]");
        RzLogUtils.d("PromoPush","oldPromoJson contactId" + contactId + ",net size " + list.size() + ",old data:" + oldPromoJson);
        List<PromoContentBean> oldPromoBeans = parseBeans(oldPromoJson);
        //有contactId时，只更新对应位置的数据

        if (!TextUtils.isEmpty(contactId)) {
            if (list.size() > 0) {
                PromoContentBean newdata = list.get(0);

                for (int i = 0; i < oldPromoBeans.size(); i++) {
                    PromoContentBean bean = oldPromoBeans.get(i);
                    if (newdata.getCreativeType().equals("2") && !newdata.getAdUrl().contains("")) {
                        continue;
                    } else {
                        if (bean.getContactId().equals(newdata.getContactId())) {
                            //对比新旧数据，决定是保留还是替换
                            String beanJsonString = bean.getJsonString();
                            String newItemJsonString = newdata.getJsonString();
                            if (beanJsonString.equals(newItemJsonString)) {
                                newdata.setEventReachState(EventParams.eventreachstate_eventKeep);
                            } else {
                                newdata.setEventReachState(EventParams.eventreachstate_eventReplace);
                            }
                            oldPromoBeans.set(i, newdata);
                        }
                    }
                }
                if (!oldPromoBeans.contains(newdata)) {
                    if (newdata.getCreativeType().equals("2") && !newdata.getAdUrl().contains("")) {

                    } else {
                        newdata.setEventReachState(EventParams.eventreachstate_eventAdd);
                        oldPromoBeans.add(newdata);
                    }
                }
            } else {
                //如果返回数据里面的contactid没有被命中的话，就删除本地数据中对应的contactId那条数据
                Iterator<PromoContentBean> iterator = oldPromoBeans.iterator();
                // An explicit Iterator is needed because removing from a list inside a for-each
                // loop throws ConcurrentModificationException.
                while (iterator.hasNext()) {
                    if (contactId.equals(iterator.next().getContactId())) {
                        iterator.remove(); // 删除当前元素
                    }
                }
            }

            //合并后转成json
            String json = toJsonString(oldPromoBeans);
            return json;
        } else {
            //contactId为空时，以新数据为准，并与旧数据比较设置状态
            for (int i = list.size() - 1; i >= 0; i--) {
                // Walks from the end so removing an entry does not shift entries still to be
                // visited.
                PromoContentBean newBean = list.get(i);
                if (newBean.getCreativeType().equals("2") && !newBean.getAdUrl().contains("")) {
                    list.remove(newBean);
                }
                // Defaults to add, which the loop below overwrites with keep or replace only when
                // an old promo shares this contactId.
                newBean.setEventReachState(EventParams.eventreachstate_eventAdd);

                for (PromoContentBean oldBean : oldPromoBeans) {
                    if (newBean.getContactId().equals(oldBean.getContactId())) {
                        String oldItemJsonString = oldBean.getJsonString();
                        String newItemJsonString = newBean.getJsonString();
                        if (newItemJsonString.equals(oldItemJsonString)) {
                            newBean.setEventReachState(EventParams.eventreachstate_eventKeep);
                        } else {
                            newBean.setEventReachState(EventParams.eventreachstate_eventReplace);
                        }
                    }
                }
            }
            String json = toJsonString(list);
            return json;
        }
    }

    /**
     * Window promos without an adUrl are dropped and non-window ones are kept. On malformed JSON
     * it returns whatever beans were built before the error, possibly an empty list.
     */
    public List<PromoContentBean> parseBeans(String json) {
        List<PromoContentBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PromoContentBean bean = new PromoContentBean(obj);
                if (bean.isWindow()) {
                    if (!TextUtils.isEmpty(bean.getAdUrl())) {
                        beans.add(bean);
                    }
                } else {
                    beans.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }


    /**
     * Each bean's JSON string is parsed back into an object so the output is an array of objects
     * rather than of strings. A string that fails to parse ends the loop, and the array built so
     * far is returned.
     */
    public String toJsonString(List<PromoContentBean> list) {
        JSONArray array = new JSONArray();
        try {
            for (PromoContentBean bean : list) {
                array.put(new JSONObject(bean.getJsonString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }


    //下载未缓存的图片，并回调加载结果
    public void downloadAndNotify(Context context, String contactId, List<PromoContentBean> list, PromoCallback callback) {
        // Blocks the calling thread on the latch until every started download has reported back,
        // then computes status and the list to show from the files now on disk.
        List<PromoContentBean> unCacheList = getUncachedBeans(context, list);
        List<PromoContentBean> needDownLoadList = getNeedDownLoadList(contactId, unCacheList);
        RzLogUtils.d("PromoPush","needDownLoadList size " + needDownLoadList.size());
        if (needDownLoadList.size() > 0) {
            // Items here come from getUncachedBeans, which excludes creative type "2", so each
            // counted item starts a download and the count can reach zero.
            CountDownLatch latch = new CountDownLatch(needDownLoadList.size());
            for (final PromoContentBean bean : needDownLoadList) {
                RzLogUtils.d("PromoPush","bean.getCreativeType()= " + bean.getCreativeType() + "--" + !bean.getCreativeType().equals("2"));
                if (!bean.getCreativeType().equals("2")) {
                    RzLogUtils.d("PromoPush","" + bean.getAdUrl());
                    FileDownloader downloader = new FileDownloader();
                    downloader.download(bean.getAdUrl(), getCachePath(context, bean.getAdUrl()), new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse httpResponse) {
                            RzLogUtils.d("PromoPush",bean.getAdUrl() + "");
                            // Counting down on success and on error alike means a failed download
                            // cannot leave the await below waiting.
                            latch.countDown();
                        }

                        @Override
                        public void onError(HttpError error) {
                            RzLogUtils.d("PromoPush",bean.getAdUrl() + ""+error.getErrorCode() + error.getErrorMessage());
                            latch.countDown();
                        }
                    });
                }
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                RzLogUtils.e("PromoPush", e);
            }
            RzLogUtils.d("PromoPush","");
            // Uses files on disk rather than download results, so an image saved by an earlier run
            // also counts as available.
            List<PromoContentBean> canUseList = getHadCacheImageList(context, list);
            List<PromoContentBean> showList = pickByContactId(context, contactId, canUseList);
            String status = ResultCode.Success;
            // Without a contactId: Success when every promo is shown, FAIL_ALL when none is, and
            // Success_Part otherwise; for example, 3 promos with 2 images present gives
            // Success_Part.
            if (TextUtils.isEmpty(contactId)) {
                if (showList.size() < list.size()) {
                    if (showList.size() == 0) {
                        status = ResultCode.FAIL_ALL;
                    } else {
                        status = ResultCode.Success_Part;
                    }
                }
            } else {
                //有contact属性，只关注要更新的位置有没有图片，如果没有，就说明所有的广告都是失败的
                for (PromoContentBean bean : list) {
                    // With a contactId, only that slot matters: FAIL_ALL when a promo in the list
                    // has the id but nothing was picked to show.
                    if (bean.getContactId().equals(contactId) && showList.size() == 0) {
                        status = ResultCode.FAIL_ALL;
                    }
                }
            }
            context.getString(R.string.promo_load_success);
            String message = ResultCode.Success.equals(status) ? context.getString(R.string.promo_load_success)
                    : (ResultCode.Success_Part.equals(status) ? context.getString(R.string.promo_load_part_success)
                    : context.getString(R.string.promo_load_fail));
            RzLogUtils.d("PromoPush","" + status);
            callback.onComplete(status, showList, message);
            return;
        } else {
            // Nothing needed downloading, so success is reported with whatever is already usable.
            RzLogUtils.d("PromoPush","");
            List<PromoContentBean> canUseList = getHadCacheImageList(context, list);
            List<PromoContentBean> showList = pickByContactId(context, contactId, canUseList);
            String status = ResultCode.Success;
            String csuccess = context.getString(R.string.promo_load_success);
            callback.onComplete(status, showList, csuccess);
            return;
        }
    }

    /**
     * A bean is usable if it is not a window promo, its image file exists, or its creative type is
     * "2".
     */
    private List<PromoContentBean> getHadCacheImageList(Context context, List<PromoContentBean> list) {
        List<PromoContentBean> canUseList = new ArrayList<>();
        for (PromoContentBean bean : list) {
            String path = getCachePath(context, bean.getAdUrl());
            File file = new File(path);
            if (!bean.isWindow() || file.exists() || bean.getCreativeType().equals("2")) {
                RzLogUtils.d("PromoPush","getHadCacheImageList: " + bean.getAdUrl());
                canUseList.add(bean);
            }
        }
        return canUseList;
    }

    //从指定的能用的数据中，拿到当次需要展示的数据
    public List<PromoContentBean> pickByContactId(Context context, String contactId, List<PromoContentBean> list) {

        // Returns the input list itself when the id is empty; otherwise it returns a new list
        // holding at most the first promo with that contactId, empty if none matches.
        if (TextUtils.isEmpty(contactId) || list.size() <= 0) {
            return list;
        }
        List<PromoContentBean> hadCacheImageList = list;
        List<PromoContentBean> canUseList = new ArrayList<>();
        for (PromoContentBean bean : hadCacheImageList) {
            if (bean.getContactId().equals(contactId)) {
                canUseList.add(bean);
                break;
            }
        }
        return canUseList;
    }


    /**
     * Resets the stored list to "[]", deletes every image file and empties cachedJson, so the next
     * read reloads "[]" from preferences.
     */
    public void clearCache(Context context) {
        RzLogUtils.d("PromoPush","deleteCache");
        SPUtils perfs = SPUtils.getInstance("promo_push_content_file_V2");
        perfs.put("key_promo_content", "[]");
        deleteCacheFiles(context);
        cachedJson = "";
    }

    private void deleteCacheFiles(Context context) {

        String cacheDir = getCacheDir(context);
        File dirFile = new File(cacheDir);
        File[] files = dirFile.listFiles();
        for (File file : files) {
            file.delete();
        }
    }


    /**
     * 获取本地缓存广告图片的地址
     */
    public String getCachePath(Context context, String url) {
        // The file name is MD5STo16Byte.getMD5Str32 of the URL, the same name getUncachedBeans
        // looks up, so one URL always maps to one file.
        String cacheDir = getCacheDir(context);
        String fileName = MD5STo16Byte.getMD5Str32(url);
        return cacheDir + File.separator + fileName;
    }

    private String getCacheDir(Context context) {
        // Creates the directory on demand, so callers can list or write into it without checking
        // first.
        String cacheDir = context.getExternalFilesDir(null).getPath() + File.separator + "adImage";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return cacheDir;
    }


}
