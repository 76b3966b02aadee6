/*
 * Looks up the start and end times of a song's climax segment by trying an in-memory cache, then
 * the database, then a server request, and keeps what it finds in memory and in the database.
 * requestClimax cancels any earlier request and subscribes to mergeClimaxSources, which runs
 * loadFromMemory, loadFromDb and loadFromServer one after another and stops at the first non-empty
 * result; that result reaches the callback on the main thread. The two static caches are shared by
 * all instances, each holds about ten entries, and entries older than updateCycleDays count as
 * expired. loadFromDb records the database row in cachedTimes so fetchClimaxFromServer can fall
 * back to it when the server returns nothing. Each method other than the constructor, and each
 * inner callback, first checks a proxy hook that can return early or return the proxy's result
 * instead.
 */
package com.zaltatro.android.app.player.climax.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.climax.bean.AudioClimaxBean;
import com.zaltatro.android.app.player.climax.protocol.AudioClimaxInfoProtocol;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.AudioClimaxDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import climax2.ClimaxKey;

import app.realtime.ConfigManager2;

import app.alarm.store.AdConfig;

import app.model9.PlaybackHolder;

import app.context2.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 歌曲高潮片段信息：依次从内存、数据库、服务器获取，并缓存到内存和数据库
 */
public class AudioClimaxPresenter
{

  /**
   * Receiver of climax results; getCurrentKey is checked in requestClimax so that a result for a
   * song that is no longer current is dropped.
   */
  public interface onGetClimaxInfoCallback
  {
    /**
     * Receives the times array from whichever source answered first: memory and database results
     * hold {start, end, addTime}, while server results hold only {start, end}.
     */
    void onClimaxResult(final long[] res, ClimaxKey currentKey, String hash);
    ClimaxKey getCurrentKey();// only for current song
  } // end interface


  /**
   * Set through setCallback; while it is null, requestClimax still runs its sources but delivers
   * nothing and changes none of the static fields.
   */
  private onGetClimaxInfoCallback callback;


  /**
   *  记录上次的缓存数据
   */
  private long[] cachedTimes;

  // 按hash缓存
  /**
   *  key: hash, value: 高潮信息
   */

  public static Map<String, long[]> hashCache = Collections.synchronizedMap(new LinkedHashMap<String, long[]>());
  // 按mixId缓存
  /**
   *  key: mixid, value: 高潮信息
   */
  public static Map<Long, long[]> mixIdCache = Collections.synchronizedMap(new LinkedHashMap<Long, long[]>());


  public static float ratio = 0;


  /**
   *  缓存的高潮信息
   */
  public static long climaxStartTime = 0;
  /**
   * Written together with climaxStartTime and currentKey on the main thread in requestClimax, and
   * only when a valid result for the callback's current key arrives; otherwise they keep their
   * last values.
   */
  public static long climaxEndTime = 0;
  // 更新缓存周期
  /**
   *  配置更新周期（天）,默认15天
   */
  public static int updateCycleDays = -1;
  /**
   *  当前高潮对应的key
   */
  public static ClimaxKey currentKey;
  /**
   * Holds the running request so the next requestClimax call can unsubscribe it before starting a
   * new one.
   */
  private Subscription subscription;
  public AudioClimaxPresenter()
  {


  }

  /**
   * Stores times under a hash in a cache capped near ten entries, removing the oldest entry in
   * insertion order first.
   */
  private synchronized void putHashCache(final long[] result, final String hash)
  {
    // When the proxy switch is set and the proxy reports the call as supported, the method returns
    // without touching the cache.
    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(result, hash, this, 256096015702554L).isSupported) {
      return;
    }

    if(hashCache != null) {
      // Eviction runs before the duplicate check, so updating a hash that is already present while
      // the map holds ten entries still drops the oldest entry.
      if (hashCache.size() >= 10) {
        Iterator<String> iterator = hashCache.keySet().iterator();
        String key = null;
        if (iterator.hasNext()) {
          key = iterator.next();
        }

        if (!TextUtils.isEmpty(key)) {
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "climaxMap remove hash: " + hashCache.get(key));
          }
          hashCache.remove(key);
        }
      }
      // Removing and re-adding a key that is already present moves it to the end of the insertion
      // order, so it becomes the last one to be evicted.
      if (!hashCache.containsKey(hash)) {
        hashCache.put(hash, result);
      } else {
        hashCache.remove(hash);
        hashCache.put(hash, result);
      }
    }
  }

  /**
   * Same bounded insertion-order cache as putHashCache, keyed by mixId; its only caller is
   * cacheClimax, which passes only positive mixIds.
   */
  private synchronized void putMixIdCache(final long[] result, final long mixId)
  {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(result, mixId, this, 256104605637148L).isSupported) {
      return;
    }
    if(mixIdCache != null) {
      if (mixIdCache.size() >= 10) {
        Iterator<Long> iterator = mixIdCache.keySet().iterator();
        long key = 0;
        if (iterator.hasNext()) {
          key = iterator.next();
        }

        // Stored keys are always positive, so 0 means the iterator found no key and nothing is
        // removed.
        if (key != 0) {
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "climaxMap remove hash: " + mixIdCache.get(key));
          }

          mixIdCache.remove(key);
        }
      }
      if (!mixIdCache.containsKey(mixId)) {
        mixIdCache.put(mixId, result);
      } else {
        mixIdCache.remove(mixId);
        mixIdCache.put(mixId, result);
      }
    }
  }

  /**
   * Loads the expiry period in days from the config only while it is still unset (zero or below),
   * so the config is read at most once after a positive value is stored.
   */
  private void ensureUpdateCycle() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256027296224794L).isSupported) {
      return;
    }
    if (updateCycleDays <= 0) {
      updateCycleDays = ConfigManager2.getInstance().getInt(CommonConfigKeys.updateSongClimaxPartInfo);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "ensureUpdateClimaxInfoCycle: " + updateCycleDays);
      }
      // A config value of 0 becomes the 15-day default; a negative value is kept and is read from
      // the config again on the next call.
      if (updateCycleDays == 0) {
        // 默认15天更新一次
        updateCycleDays = 15;
      }
    }
  }

  /**
   * Decides whether an entry stamped with addTime (epoch milliseconds) has outlived the update
   * cycle; callers run ensureUpdateCycle first so updateCycleDays is loaded.
   */
  private boolean isOverdue(long addTime) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(addTime, this, 256031591192091L);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
    }
    // Entries with no positive timestamp are never treated as expired.
    if (addTime <= 0) {
      return false;
    }
    // The cast to long keeps the product from overflowing int: 25 days is 2,160,000,000 ms, above
    // the int maximum, while 15 days gives 1,296,000,000 ms, so an entry added 16 days ago is
    // overdue.
    boolean update = (System.currentTimeMillis() - addTime) >= (long) updateCycleDays * 24 * 60 * 60 * 1000;
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "addTime: " + addTime + " | interval: " + (
          System.currentTimeMillis() - addTime) + " | needUpdate: " + update);
    }
    return update;
  }

  /**
   * Debug-only dump of the keys in both caches; it returns at once when logging is off.
   */
  private void logCacheState() {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 256053066029080L).isSupported) {
      return;
    }
    if (!DebugLog.anyLogEnabled) {
      return;
    }

    if (hashCache != null && hashCache.size() > 0) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "climaxMap size: " + hashCache.size());
      Iterator iterator = hashCache.keySet().iterator();

      while (iterator.hasNext()) {
        String hash = (String) iterator.next();
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "hash value: " + hash);
      }
    } else {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "climaxMap is empty");
    }

    if (mixIdCache != null && mixIdCache.size() > 0) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "climaxMapByMixId size: " + mixIdCache.size());
      Iterator iterator = mixIdCache.keySet().iterator();

      while (iterator.hasNext()) {
        Long mixId = (Long) iterator.next();
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "mixid value: " + mixId);
      }
    } else {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "climaxMapByMixId is empty");
    }
  }

  /**
   * Saves server results to the database, updating rows whose hash already exists and inserting
   * the rest; runs on a worker thread from fetchClimaxFromServer.
   */
  public static void storeInDb(final ArrayList<AudioClimaxBean> infos)
  {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(infos, null, 256078835832862L).isSupported) {
      return;
    }

    final ArrayList<AudioClimaxBean> infosTemp = new ArrayList<AudioClimaxBean>();
    infosTemp.addAll(infos);

    // An empty list returns before any database query.
    if(infosTemp.size() <= 0) return;
    long startTime =  System.currentTimeMillis();
    // 记录infos中的hash值
    ArrayList<String> hashValues = new ArrayList<String>();
    for(int i = 0; i < infosTemp.size(); i ++) {
      if(infosTemp.get(i) != null)
        hashValues.add(i, infosTemp.get(i).getHash());
    }

    // 查出数据库中已有的记录
    ArrayList<AudioClimaxBean> hashBeans = AudioClimaxDao.queryByBeans(infos);

    ArrayList<AudioClimaxBean> insertInfos = new ArrayList<AudioClimaxBean>();
    // Example: incoming beans A, B and C with only A in the database: A's row takes the new values
    // and is updated, while B and C are inserted.
    if(hashBeans != null && hashBeans.size() > 0) {

      Iterator<AudioClimaxBean> iterator = infosTemp.iterator();

      while (iterator.hasNext()) {
        AudioClimaxBean currentData = iterator.next();
        if(currentData != null) {
          // 已在数据库中的记录改为更新，并从待插入列表中移除
          for (int i = 0; i < hashBeans.size(); i++) {
            AudioClimaxBean temp = hashBeans.get(i);
            // Matching is by hash alone, so a bean with an empty hash never matches a row and is
            // always inserted.
            if (!TextUtils.isEmpty(currentData.getHash()) && currentData.getHash().equals(temp.getHash())) {

              temp.setHash(currentData.getHash());
              temp.setMixId(currentData.getMixId());
              if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "when store old hash: " + currentData.getHash());
              }
              temp.setStartTime(currentData.getStartTime());
              temp.setEndTime(currentData.getEndTime());
              temp.setAudioId(currentData.getAudioId());
              // Removing the matched bean from the copy leaves only the beans that still need
              // inserting.
              iterator.remove();
              break;
            }
          }
        }
      }
      insertInfos.addAll(infosTemp);
      // Every row returned by the query goes to bulkUpdate, whether or not an incoming bean
      // matched it.
      AudioClimaxDao.bulkUpdate(hashBeans);
      AudioClimaxDao.bulkInsert(insertInfos);
    }else {

      // With no existing rows, all non-empty input is inserted as is.
      AudioClimaxDao.bulkInsert(infosTemp);
    }

    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "storeAudioClimaxInfoInDb spend time: " + (System.currentTimeMillis() - startTime));
    }

  }

  /**
   * Puts times into one of the two memory caches; a key with neither a positive mixId nor a hash
   * is ignored.
   */
  public synchronized void cacheClimax(long[] result, ClimaxKey key)
  {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(result, key, this, 256100310669851L).isSupported) {
      return;
    }
    if(key == null) return;
    long mixId = key.getMixId();
    String hash = key.getHash();
    // 根据数据的key做缓存
    if(key.getMixId() > 0) {
      // mixId takes priority, so a key that has both is cached only by mixId, and getFromMemory
      // looks it up the same way.
      putMixIdCache(result, mixId);
    }else if (!TextUtils.isEmpty(hash)) {
      putHashCache(result, hash);
    }
  }

  /**
   * Removes from keys, in place, every key whose database row is still fresh, and caches those
   * fresh rows in memory; the same list is returned.
   */
  public ArrayList<ClimaxKey> filterNeedUpdate(ArrayList<ClimaxKey> keys) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(keys, this, 256074540865565L);
      if (proxyResult.isSupported) {
        return (ArrayList) proxyResult.result;
      }
    }
    // 过滤掉数据库中已有且未过期的item
    ArrayList<AudioClimaxBean> souceBeans = AudioClimaxDao.queryByKeys(keys);
    // Must run before isOverdue, which reads updateCycleDays.
    ensureUpdateCycle();
    if (souceBeans != null && souceBeans.size() > 0) {

      //	已经有高潮部分  判断跟缓存时间，决定是否要跟新
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "some one has exist in DB");
      }
      // 能过滤的item, 找出相同的key, 然后判断cycle是否过期
      ArrayList<AudioClimaxBean> fetchedBeans = new ArrayList<AudioClimaxBean>();
      for (int i = 0; i < souceBeans.size(); i++) {
        AudioClimaxBean bean = souceBeans.get(i);
        if (bean != null) {
          // need check the expired
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "exist hash: " + bean.getHash());
          }
          // Only rows that are not overdue are later removed from the request list; overdue rows
          // stay in it so the server refreshes them.
          boolean overdue = isOverdue(bean.getAddTime());
          if (!overdue) {
            if (DebugLog.anyLogEnabled) {
              DebugLog.logInfoWithStack("AudioClimaxPresenter", bean.getHash() + " needs no update");
            }
            fetchedBeans.add(bean);
            // Memory entries use the layout {start, end, addTime}; index 2 is what the memory
            // getters pass to isOverdue.
            long[] climaxInfo = new long[]{bean.getStartTime(), bean.getEndTime(), bean.getAddTime()};
            ClimaxKey key = new ClimaxKey(bean.getMixId(), bean.getHash());
            cacheClimax(climaxInfo, key);
          } else {
            if (DebugLog.anyLogEnabled) {
              DebugLog.logInfoWithStack("AudioClimaxPresenter", bean.getHash() + " needs update");
            }
          }
        }
      }

      // Example: keys [k1, k2, k3] with k1 fresh and k2 overdue in the database leaves [k2, k3]
      // for the server.
      Iterator<ClimaxKey> iterator = keys.iterator();
      while (iterator.hasNext()) {
        ClimaxKey item = iterator.next();
        for (int i = 0; i < fetchedBeans.size(); i++) {
          AudioClimaxBean bean = fetchedBeans.get(i);
          if (ClimaxKey.matches(item, bean)) {
            iterator.remove();
            break;
          }
        }
      }

      fetchedBeans.clear();
    }
    return keys;
  }

  /**
   * Server fetch with an empty tingid.
   */
  public long[] fetchClimax(ArrayList<ClimaxKey> keysNeedRequest, ClimaxKey currentKey) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keysNeedRequest, currentKey, this, 256065950930971L);
      if (proxyResult.isSupported) {
        return (long[]) proxyResult.result;
      }
    }
    return fetchClimaxFromServer(keysNeedRequest, currentKey, "");
  }

  /*  请求接口，获取高潮部分*/
  public long[] fetchClimaxFromServer(ArrayList<ClimaxKey> keys, ClimaxKey currentKey,
      String tingid) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(keys, currentKey, tingid, this, 256070245898268L);
      if (proxyResult.isSupported) {
        return (long[]) proxyResult.result;
      }
    }
    // Requests climax info for all keys in one call, caches each valid answer, and returns {start,
    // end} only for the bean that matches currentKey.
    AudioClimaxInfoProtocol protocol = new AudioClimaxInfoProtocol(tingid);
    ArrayList<AudioClimaxBean> infos = protocol.fetchClimaxInfo(keys);
    long[] res = null;
    if (infos != null && !infos.isEmpty()) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "GetClimax_FromServer----->" + currentKey.getMixId());
      }
      for (int i = 0; i < infos.size(); i ++) {
        AudioClimaxBean bean = infos.get(i);
        // A bean is cached only when 0 < start < end; invalid beans are still passed to storeInDb
        // below.
        if(bean != null && bean.getStartTime() > 0 && bean.getEndTime() > 0 && bean.getStartTime() < bean.getEndTime()) {
          // The fetch time becomes the addTime, which restarts the expiry period for this entry.
          long climaxInfo [] = new long[]{bean.getStartTime(), bean.getEndTime(), System.currentTimeMillis()};
          cacheClimax(climaxInfo, new ClimaxKey(bean.getMixId(), bean.getHash()));
          // When more than one bean matches currentKey, the last valid one wins.
          if(ClimaxKey.matches(currentKey, bean)) {
            res = new long[2];
            res[0] = bean.getStartTime();
            res[1] = bean.getEndTime();

            if (DebugLog.anyLogEnabled) {
              DebugLog.logInfoWithStack("AudioClimaxPresenter", "fetch from server , start time is " + res[0] + " and end time is: " + res[1]);
            }
          }
        }
      }
      // 保存到数据库
      final ArrayList<AudioClimaxBean> beans = infos;
      // The database write is moved off the calling thread so it does not delay the returned
      // result.
      ThreadUtils2.runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
          storeInDb(beans);
        }
      });
    }else {
      if(DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "fetch from server failed----->");
      }
      // 请求失败时使用之前从数据库读到的结果
      if(cachedTimes != null && cachedTimes.length > 0 && cachedTimes[1] > cachedTimes[0]) {
        // On an empty or failed response, falls back to the row that loadFromDb found, provided
        // its end is after its start; cachedTimes is then cleared so the fallback is used at most
        // once.
        res = new long[]{cachedTimes[0], cachedTimes[1]};
        if(DebugLog.anyLogEnabled) {
          DebugLog.logInfoWithStack("AudioClimaxPresenter", "start time is " + res[0] + " and end time is: " + res[1]);
        }
      }
      // 清空缓存
      cachedTimes = null;

    }



    return res;


  }

  /**
   * Starts an asynchronous lookup for key and delivers the first valid result to the callback on
   * the main thread.
   */
  public void requestClimax(ClimaxKey key, ArrayList<ClimaxKey> keys, final String hash, String tid) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(key, keys, hash, tid, this, 256083130800159L).isSupported) {
      return;
    }
    // Cancelling the earlier subscription means a slower request for a previous song cannot
    // overwrite the current one's result.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = mergeClimaxSources(key, keys, tid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<long[]>() {
              @Override
              public void call(long[] times) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(times, this, 256014411322399L).isSupported) {
                  return;
                }
                // Delivery requires a callback, a key equal to the callback's current key, and
                // times with 0 < start < end; the default null from mergeClimaxSources fails the
                // null check.
                if (callback != null && key.equals(callback.getCurrentKey())
                        && times != null && times.length > 0 && times[0] > 0
                        && times[1] > 0 && times[0] < times[1]) {
                  climaxStartTime = times[0];
                  climaxEndTime = times[1];
                  currentKey = key;
                  callback.onClimaxResult(times, key, hash);
                  // Besides the callback, the result is also broadcast as an event carrying the
                  // key and times.
                  EventBus.getDefault().post(new PlaybackHolder(key, times));

                  if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AudioClimaxPresenter", "onGetClimaxTime---startTime: " + times[0] + "--endTime: " + times[1]);
                  }
                }
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // Errors are only logged; the callback is not told about the failure.
                if (throwable != null && DebugLog.anyLogEnabled) {
                  DebugLog.logDebugPair("AudioClimaxPresenter", "getClimaxInfo exception: " + throwable.getMessage());
                }
              }
            });
  }
  // 从内存中取value
  public long[] getFromMemoryByMixId(long mixId) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, this, 256048771061279L);
      if (proxyResult.isSupported) {
        return (long[]) proxyResult.result;
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "getClimaxInfoFromMemoryByMixId-----> mixid：" + mixId);
    }
    // Returns the cached {start, end, addTime} for mixId while it is fresh, otherwise null.
    if (mixIdCache != null && mixIdCache.size() > 0) {
      logCacheState();
      long[] result = (long[]) mixIdCache.get(mixId);
      if (result != null && result.length > 0) {
        ensureUpdateCycle();
        // Index 2 holds the addTime stored by cacheClimax or by a server fetch.
        boolean overdue = isOverdue(result[2]);
        if (!overdue) {
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in climaxMap");
          }
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "GetClimax_FromMemory_MIXID----->" + mixId);
          }
          return result;
        } else {
          // An expired entry is removed so the next lookup misses at once and the database and
          // server steps can refresh it.
          mixIdCache.remove(mixId);
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in climaxMap, but it is overdue");
          }
        }
      } else if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash isnot exist in climaxMap 1");
      }
    } else if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash isnot exist in climaxMap 2");
    }

    return null;
  }
  /**
  *  从db中取key 对应的 值
  *
  * */

  public Observable<long[]> loadFromDb(final ClimaxKey key) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 256057360996377L);
      if (proxyResult.isSupported) {
        return (Observable) proxyResult.result;
      }
    }
    // Emits the stored times for key from an io thread, or null when the row is missing or must be
    // refreshed from the server.
    return Observable.just(key).map(new Func1<ClimaxKey, long[]>() {
      @Override
      public long[] call(ClimaxKey key) {
        if (SwordSwitches.switches3 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 256010116355102L);
          if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
          }
        }
        // Cleared first so a fallback left over from an earlier key cannot be used for this one.
        cachedTimes = null;// 清空缓存
        if (DebugLog.anyLogEnabled) {
          DebugLog.logInfoWithStack("AudioClimaxPresenter", "getClimaxInfoFromDbByBean-----> mixid：" + key.getMixId());
        }
        AudioClimaxBean bean = AudioClimaxDao.queryByKey(key);
        ensureUpdateCycle();
        // The row is recorded in cachedTimes before the expiry check, so an expired row can still
        // serve as the fallback if the server request then fails.
        if (bean != null) {
          // 避免网络无法请求的网络，没有数据显示的问题
          cachedTimes = new long[]{bean.getStartTime(), bean.getEndTime(), bean.getAddTime()};
          // 已过期且可以请求网络时返回null，由服务器更新
          if ((isOverdue(bean.getAddTime()) && canFetchClimax())) {
            if (DebugLog.anyLogEnabled) {
              DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in db ,however it needs to update");
            }
            // null does not pass the filter in mergeClimaxSources, so the server step runs next.
            return null;
          } else {
            if (DebugLog.anyLogEnabled) {
              DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in db and do not need to update");
            }
          }
          // An expired row is still returned when canFetchClimax is false, since the server step
          // would not run.
          long[] result = new long[]{bean.getStartTime(), bean.getEndTime(), bean.getAddTime()};

          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "GetClimax_FromDB----->" + bean.getMixId());
          }
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in db");
          }
          // 读取db中的hash缓存到memory
          cacheClimax(result, new ClimaxKey(bean.getMixId(), bean.getHash()));

          return result;
        } else if (DebugLog.anyLogEnabled) {
          DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is not exist in db");
        }
        // With no row, null lets mergeClimaxSources move on to the server.
        return null;

      }
    }).subscribeOn(Schedulers.io());
  }

  /**
   * Picks the cache by the same rule as cacheClimax: a positive mixId first, otherwise a non-empty
   * hash.
   */
  public long[] getFromMemory(final ClimaxKey key) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 256040181126685L);
      if (proxyResult.isSupported) {
        return (long[]) proxyResult.result;
      }
    }
    if (key == null) {
      return null;
    }

    long mixId = key.getMixId();
    String hash = key.getHash();
    if(mixId > 0) {
      return getFromMemoryByMixId(mixId);
    }else if (!TextUtils.isEmpty(hash)) {
      return getFromMemoryByHash(hash);
    }
    return null;
  }

  /**
   * Same freshness check and removal of expired entries as getFromMemoryByMixId, keyed by hash.
   */
  public long[] getFromMemoryByHash(final String hash) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(hash, this, 256044476093982L);
      if (proxyResult.isSupported) {
        return (long[]) proxyResult.result;
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "getClimaxInfoFromMemoryByHash----->");
    }
    if (hashCache != null && hashCache.size() > 0) {
      logCacheState();
      long[] result = (long[]) hashCache.get(hash);
      if (result != null && result.length > 0) {
        ensureUpdateCycle();
        boolean overdue = isOverdue(result[2]);
        if (!overdue) {
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in climaxMap");
          }
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "GetClimax_FromMemory_HASH----->" + hash);
          }
          return result;
        } else {
          hashCache.remove(hash);
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash is exist in climaxMap, but it is overdue");
          }
        }
      } else if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash isnot exist in climaxMap 1");
      }
    } else if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "currentHash isnot exist in climaxMap 2");
    }

    return null;
  }


  /**
   * Wraps getFromMemory so the memory lookup runs on an io thread and emits null on a miss.
   */
  public Observable<long[]> loadFromMemory(final ClimaxKey key) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 256035886159388L);
      if (proxyResult.isSupported) {
        return (Observable) proxyResult.result;
      }
    }
    return Observable.just(key).map(new Func1<ClimaxKey, long[]>() {
      @Override
      public long[] call(ClimaxKey key) {
        if (SwordSwitches.switches3 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 256134670408731L);
          if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
          }
        }
        return getFromMemory(key);
      }

    }).subscribeOn(Schedulers.io());
  }




  // 从服务器获取，isBatch为true时先过滤掉无需更新的key
  public Observable<long[]> loadFromServer(final ClimaxKey key, final ArrayList<ClimaxKey> keys, final boolean isBatch, final String tingid) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy4Arg(key, keys, isBatch, tingid, this, 256061655963674L);
      if (proxyResult.isSupported) {
        return (Observable) proxyResult.result;
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("AudioClimaxPresenter", "getClimaxInfoFromServerByBean-----> mixid:" + key.getMixId());
    }
    // Builds the server step: pick the keys to request, stop if there are none, then fetch; if the
    // chain stops early it completes without emitting anything.
    return Observable
        .just(key)
        .subscribeOn(Schedulers.io())
        .map(new Func1<ClimaxKey, ArrayList<ClimaxKey>>() {
          @Override
          public ArrayList<ClimaxKey> call(ClimaxKey key) {
            if (SwordSwitches.switches3 != null) {
              SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 256126080474137L);
              if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
              }
            }
            // When fetching is not allowed, null is passed on and the takeWhile below ends the
            // chain; in batch mode, keys whose database rows are fresh are dropped first.
            return canFetchClimax() ? (isBatch ? filterNeedUpdate(keys) : keys) : null;
          }
        })
        .takeWhile(new Func1<ArrayList<ClimaxKey>, Boolean>() {
          @Override
          public Boolean call(ArrayList<ClimaxKey> ClimaxKeys) {
            if (SwordSwitches.switches3 != null) {
              SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ClimaxKeys, this, 256130375441434L);
              if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
              }
            }
            // An empty list, for example when every key is fresh in the database, also ends the
            // chain before any request is made.
            return ClimaxKeys != null && ClimaxKeys.size() > 0;
          }
        })
        .map(new Func1<ArrayList<ClimaxKey>, long[]>() {
          @Override
          public long[] call(ArrayList<ClimaxKey> ClimaxKeys) {
            if (SwordSwitches.switches3 != null) {
              SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ClimaxKeys, this, 256018706290200L);
              if (proxyResult.isSupported) {
                return (long[]) proxyResult.result;
              }
            }
            // The result can be null when no returned bean matches key and there was no usable
            // fallback.
            return fetchClimaxFromServer(ClimaxKeys, key, tingid);
          }
        });
  }
  /**
   *  拿到高潮异步
   *
   * */

  @NonNull
  public Observable<long[]> loadClimax(final ClimaxKey key, final ArrayList<ClimaxKey> keys) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, keys, this, 256087425767960L);
      if (proxyResult.isSupported) {
        return (Observable) proxyResult.result;
      }
    }

    // Same chain as requestClimax with an empty tingid, returned to the caller instead of
    // delivered to the callback.
    return mergeClimaxSources(key, keys, "");
  }

  /**
   * Combines the three sources into one Observable that emits exactly one value: the first
   * non-empty times array, or null.
   */
  public Observable<long[]> mergeClimaxSources(final ClimaxKey key, final ArrayList<ClimaxKey> keys, String tingid) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy3Arg(key, keys, tingid, this, 256091720735257L);
      if (proxyResult.isSupported) {
        return (Observable) proxyResult.result;
      }
    }

    // concat subscribes to each source only after the previous one completes, and takeFirst
    // unsubscribes once it gets a match, so a memory hit never touches the database or the server.
    Observable<long[]> mergeObservable = Observable.concat(loadFromMemory(key), loadFromDb(key), loadFromServer(key, keys, true, tingid));
    // 只取第一个有效结果，没有则为null
    return mergeObservable.takeFirst(new Func1<long[], Boolean>() {
      @Override
      public Boolean call(long[] times) {
        if (SwordSwitches.switches3 != null) {
          SwordProxyResult proxyResult = SwordProxy.proxy1Arg(times, this, 256023001257497L);
          if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
          }
        }
        // Null results, which the memory and database steps return on a miss, are skipped.
        return times != null && times.length > 0;
      }
    }).defaultIfEmpty(null);
  }

  /**
   * Returns true only when the device check and the ad-free check both pass; when it is false,
   * loadFromServer makes no request and loadFromDb returns expired rows.
   */
  public boolean canFetchClimax(){
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 256117490539039L);
      if (proxyResult.isSupported) {
        return (Boolean) proxyResult.result;
      }
    }
    if(!SystemUtils.isLegacySpecialDevice(AppState.getContext()) || !AdConfig.isAdFreeUser()) {
      return false;
    }
    return true;
  }

  /**
   * Replaces the result receiver; it is read when a result arrives, not when a request starts.
   */
  public void setCallback(onGetClimaxInfoCallback callback) {
    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 256108900604445L).isSupported) {
      return;
    }
    this.callback = callback;
  }
}
