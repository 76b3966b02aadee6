/*
 * Applies large content provider writes in chunks, either one chunk after another or as RxJava
 * observables merged on the IO scheduler, and adds up the results or inserted rows. Chunk size is
 * the static default of 500 or, for concurrent runs, the value from ListenSwitchConfig; a size of
 * -1 turns chunking off. The concurrent paths block the calling thread on a latch until every
 * merged chunk has finished. Exceptions are reported through DebugLog instead of being thrown, so
 * callers get whatever total was reached.
 */
package com.zaltatro.framework.database.utils;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.PlaylistSongTable;
import com.zaltatro.framework.valrenix.FeeDownloadTaskBase;
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.user.CommonEnvManager;
import app.logging.Logger2;
import app.account3.SubscriptionUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DBBatchUtil {

	/**
	 * Default chunk size for non-concurrent runs, and for bulkInsertWithCallback when paging is
	 * off.
	 */
	private static int batchSize = 500;
	
	/**
	 * 批量更新数据
	 */
	public static ArrayList<ContentProviderResult> applyBatch2(final Context ctx, ArrayList<ContentProviderOperation> operationList) {
		// Targets the media authority and returns one result per applied operation, in input
		// order.
		return applyBatchWithAuthority(KugouMedia.mediaAuthority, ctx, operationList);
	}

	@SuppressLint("NewApi")
	public static ArrayList<ContentProviderResult> applyBatchWithAuthority(String authority, Context ctx, ArrayList<ContentProviderOperation> operationList) {
		ArrayList<ContentProviderResult> finalList = new ArrayList<ContentProviderResult>();
		int batchSize = batchSizeFor(false);
		try {
			if (operationList != null && operationList.size() > 0) {
				// Chunking happens only when the list is longer than the chunk size and the size
				// is not -1; otherwise the whole list goes through a single applyBatch call.
				if (operationList.size() > batchSize && batchSize != -1) {
					int size = operationList.size();
					// E.g. 1200 operations with a size of 500: 1200/500 = 2, plus 1 gives 3
					// chunks, and the last one takes 1200 - 500*2 = 200.
					int batch_count = size / batchSize;
					batch_count += 1;
					for (int i = 0; i < batch_count; i++) {
						ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
						int batch_size = batchSize;
						if (batch_count == i + 1)
							batch_size = size - batchSize * (batch_count - 1);
						for (int j = i * batchSize; j < i * batchSize + batch_size; j++) {
							list.add(operationList.get(j));
						}
						// Each chunk is a separate applyBatch call, and nothing here undoes
						// earlier chunks when a later one throws.
						ContentProviderResult[] result = ctx.getContentResolver().applyBatch(authority, list);
						finalList.addAll(toResultList(result));
					}
				} else {
					finalList.addAll(toResultList(ctx.getContentResolver().applyBatch(authority, operationList)));
				}
			}
		} catch (Throwable e) {
			// Any Throwable is reported and swallowed, so the caller gets the results collected
			// before the failure instead of an exception.
			DebugLog.reportException(e);
		}
		return finalList;
	}

	/**
	 * Same chunked write against the media authority, but the chunks run concurrently and only the
	 * total result count is returned.
	 */
	public static int applyBatchCount(final Context ctx, ArrayList<ContentProviderOperation> operationList) {
		return applyBatchCountConcurrent(KugouMedia.mediaAuthority, ctx, operationList);
	}

	@SuppressLint("NewApi")
	public static int applyBatchCountConcurrent(String authority, Context ctx, ArrayList<ContentProviderOperation> operationList) {
		int totalResultCount = 0;
		// Uses the configured concurrent chunk size rather than the 500 default.
		int batchSize = batchSizeFor(true);
		try {
			if (operationList != null && operationList.size() > 0) {
				if (operationList.size() > batchSize && batchSize != -1) {
					int size = operationList.size();
					int batch_count = size / batchSize;
					batch_count += 1;
					HashMap<Integer, Observable<Integer>> map = new HashMap<>();
					for (int i = 0; i < batch_count; i++) {
						ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
						int batch_size = batchSize;
						if (batch_count == i + 1)
							batch_size = size - batchSize * (batch_count - 1);
						for (int j = i * batchSize; j < i * batchSize + batch_size; j++) {
							list.add(operationList.get(j));
						}
						// Each chunk becomes a cold observable keyed by its index, and nothing is
						// applied until the merge below subscribes.
						map.put(i, createBatchObservable(authority, ctx, list, i));
					}
					// Chunks finish on different IO threads, so their counts are collected in a
					// synchronized list.
					final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
					final CountDownLatch latch = new CountDownLatch(1);
					// merge subscribes to at most getMaxConcurrent() chunk observables at a time,
					// so that value caps how many applyBatch calls run in parallel.
					Subscription subscription = Observable.merge(map.values(), ListenSwitchConfig.INSTANCE.getMaxConcurrent())
							.subscribeOn(Schedulers.io())
							.observeOn(Schedulers.io())
							.subscribe(new Subscriber<Integer>() {
								@Override
								public void onCompleted() {
									if (DebugLog.getReportLogEnabled()) {
										DebugLog.logInfoWithStack(DBBatchUtil.class.getSimpleName(), "BigPlayListConfigConfig applyBatch onCompleted");
									}
									// The latch is released on both completion and error, so await
									// below always returns.
									latch.countDown();
								}

								@Override
								public void onError(Throwable throwable) {
									DebugLog.reportException(throwable);
									latch.countDown();
								}

								@Override
								public void onNext(Integer integer) {
									if (integer != null) {
										results.add(integer);
									}
								}
							});
					// The caller blocks here until the merged stream ends, and the counts are
					// summed only afterwards; an interrupt is caught below and leaves the total at
					// 0.
					latch.await();
					for (int subResult : results) {
						totalResultCount += subResult;
					}
					SubscriptionUtils.unsubscribeArray(subscription);
					results.clear();
					map.clear();
				} else {
					ContentProviderResult[] result = ctx.getContentResolver().applyBatch(authority, operationList);
					// The unchunked case counts the results of a single applyBatch call.
					totalResultCount = result.length;
				}
			}
		} catch (Throwable throwable) {
			DebugLog.reportException(throwable);
		}
		if (DebugLog.getReportLogEnabled()) {
			if (operationList != null && operationList.size() > 0) {
				DebugLog.logInfoWithStack(DBBatchUtil.class.getSimpleName(), "BigPlayListConfigConfig applyBatch " + "concurrentHandle");
			}
		}
		return totalResultCount;
	}

	// 并发时使用配置的分批大小，否则使用默认值
	private static int batchSizeFor(boolean forceConcurrent) {
		int batch_size = forceConcurrent ? ListenSwitchConfig.INSTANCE.getBatchSize() : batchSize;
		return batch_size;
	}

	/**
	 * Wraps one chunk in an observable that applies it on an IO thread and emits its result count.
	 * A checked failure is reported and emits 0, and any other error becomes 0 through
	 * onErrorReturn, so one failed chunk never ends the merged stream.
	 */
	@NonNull
	private static Observable<Integer> createBatchObservable(final String authority, final Context ctx, final ArrayList<ContentProviderOperation> batchOperation, final int index) {

		return Observable.just(batchOperation)
				.subscribeOn(Schedulers.io())
				.map(operation -> {
					// Names the worker thread after the chunk index, which shows the running chunk
					// in thread dumps.
					Thread.currentThread().setName("createBatchObservable" + ":" + index);
					try {
						int results = ctx.getContentResolver().applyBatch(authority, operation).length;
						// The chunk list is cleared after a successful apply; operation and
						// batchOperation are the same list.
						batchOperation.clear();
						return results;
					} catch (OperationApplicationException e) {
						if (DebugLog.getReportLogEnabled()) {
							DebugLog.logErrorPair(DBBatchUtil.class.getSimpleName(), "BigPlayListConfigConfig " + Log.getStackTraceString(e));
						}
						DebugLog.reportException(e);
					} catch (RemoteException e) {
						if (DebugLog.getReportLogEnabled()) {
							DebugLog.logErrorPair(DBBatchUtil.class.getSimpleName(), "BigPlayListConfigConfig " + Log.getStackTraceString(e));
						}
						DebugLog.reportException(e);
					}
					return 0;
				})
				.onErrorReturn(e -> 0);
	}

	/**
	 * Copies the result array into a new list in the same order.
	 */
	private static ArrayList<ContentProviderResult> toResultList(ContentProviderResult[] result) {
		ArrayList<ContentProviderResult> list = new ArrayList<ContentProviderResult>();
		for (int i = 0; i < result.length; i++) {
			list.add(result[i]);
		}
		return list;
	}

	/**
	 * Chunked insert that runs sequentially with the 500 default.
	 */
	public static int bulkInsert4(Context ctx, Uri uri, ContentValues[] values) {
		return bulkInsertChunked(ctx, uri, values, false);
	}

	/**
	 * Inserts in chunks of 2000 when paging, otherwise 500, passes each chunk's inserted count to
	 * the callback, and returns the sum.
	 */
	public static int bulkInsertWithCallback(Context ctx, Uri uri, ContentValues[] values, Action1<Integer> callback, boolean usePaging) {
		int rt = 0;
		try {
			int bulkSize = usePaging ? 2000 : batchSize;
			if (values != null && values.length > 0) {
				if (values.length > bulkSize && bulkSize != -1) {
					int size = values.length;
					int batch_count = size / bulkSize;
					batch_count += 1;
					for (int i = 0; i < batch_count; i++) {
						// When paging, a set FeeDownloadTaskBase.cancelled flag stops the loop
						// before the next chunk and returns 0, dropping the count from chunks
						// already inserted.
						if (usePaging && FeeDownloadTaskBase.cancelled) {
							return 0;
						}
						int batch_size = bulkSize;
						if (batch_count == i + 1) {
							batch_size = size - bulkSize * (batch_count - 1);
						}
						ContentValues[] batch_values = new ContentValues[batch_size];
						for (int j = 0; j < batch_size; j++) {
							// Chunk i copies from values[i*bulkSize]; e.g. with 2000 and 4500
							// values there are 3 chunks, and the last copies indexes 4000 to 4499.
							batch_values[j] = values[i * bulkSize + j];
						}
						int ret = ctx.getContentResolver().bulkInsert(uri, batch_values);
						if (callback != null) {
							callback.call(ret);
						}
						rt += ret;
					}
				} else {
					// Input that fits in one chunk is inserted in a single bulkInsert with a
					// single callback.
					rt = ctx.getContentResolver().bulkInsert(uri, values);
					if (callback != null) {
						callback.call(rt);
					}
				}
			}
		} catch (Exception e) {
			// The URI is compared by reference, so only the exact playlistSongItemUri instance
			// triggers the extra report with the value count and user id.
			if (uri == PlaylistSongTable.playlistSongItemUri) {
				StringBuilder builder = new StringBuilder();
				builder.append("db size:");
				builder.append(values.length);
				builder.append(",uid:");
				builder.append(CommonEnvManager.getUserId());
				ERM.getInstance().report(11367342, builder.toString());
			}
			DebugLog.reportException(e);
		}
		// After an exception, rt holds the rows inserted by the chunks that finished before it.
		return rt;
	}

	/**
	 * Chunked bulk insert that returns the total rows inserted; forceConcurrent selects the
	 * configured chunk size and runs the chunks in parallel, otherwise chunks of 500 are inserted
	 * one by one.
	 */
	public static int bulkInsertChunked(Context ctx, Uri uri, ContentValues[] values, boolean forceConcurrent) {
		int rt = 0;
		int bulkSize = batchSizeFor(forceConcurrent);
		// Start time for the total-time log written after concurrent runs.
		long t = SystemClock.elapsedRealtime();
		try {
			if (values != null && values.length > 0) {
				if (values.length > bulkSize && bulkSize != -1) {
					int size = values.length;
					int batch_count = size / bulkSize;
					batch_count += 1;

					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebugPair("zhpu_fav_fast_bath_insert", "values_size: " + size + ",bath_size:" + (batch_count));
					}

					// Follows the same steps as applyBatchCountConcurrent: build cold per-chunk
					// observables, merge them under the concurrency cap, wait on the latch, then
					// sum.
					if (forceConcurrent) {
						HashMap<Integer, Observable<Integer>> map = new HashMap<>();
						for (int i = 0; i < batch_count; i++) {
							int batch_size = bulkSize;
							if (batch_count == i + 1) {
								batch_size = size - bulkSize * (batch_count - 1);
							}
							ContentValues[] batch_values = new ContentValues[batch_size];
							for (int j = 0; j < batch_size; j++) {
								batch_values[j] = values[i * bulkSize + j];
							}
							map.put(i, createBulkInsertObservable(uri, ctx, batch_values, i));
						}
						final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
						final CountDownLatch latch = new CountDownLatch(1);
						Subscription subscription = Observable.merge(map.values(), ListenSwitchConfig.INSTANCE.getMaxConcurrent())
								.subscribeOn(Schedulers.io())
								.observeOn(Schedulers.io())
								.subscribe(new Subscriber<Integer>() {
									@Override
									public void onCompleted() {
										latch.countDown();
										if (DebugLog.getReportLogEnabled()) {
											DebugLog.logInfoWithStack(DBBatchUtil.class.getSimpleName(), "BigPlayListConfigConfig bulkInsertSupportConcurrent onCompleted");
										}
									}

									@Override
									public void onError(Throwable throwable) {
										DebugLog.reportException(throwable);
										latch.countDown();
									}

									@Override
									public void onNext(Integer integer) {
										if (integer != null) {
											results.add(integer);
										}
									}
								});
						latch.await();
						for (int subResult : results) {
							rt += subResult;
						}
						SubscriptionUtils.unsubscribeArray(subscription);
						results.clear();
						map.clear();
					} else {
						for (int i = 0; i < batch_count; i++) {
							int batch_size = bulkSize;
							if (batch_count == i + 1) {
								batch_size = size - bulkSize * (batch_count - 1);
							}
							ContentValues[] batch_values = new ContentValues[batch_size];
							for (int j = 0; j < batch_size; j++) {
								batch_values[j] = values[i * bulkSize + j];
							}
							// Each sequential bulkInsert returns its inserted row count, which is
							// added to the running total.
							int ret = ctx.getContentResolver().bulkInsert(uri, batch_values);
							rt += ret;
							if (DebugLog.anyLogEnabled) {
								DebugLog.logDebugPair("zhpu_fav_fast_bath_insert", "batch_i: " + i + ",effect_count:" + ret + ",returnValue_count:" + rt);
							}
						}
					}

				} else {
					rt = ctx.getContentResolver().bulkInsert(uri, values);
				}
			}
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("zhpu_fav_fast_bath_insert_error", "error:" + e.getMessage() + ",returnValue_count:" + rt);
			}
			// The same reference check and report as in bulkInsertWithCallback, plus an info log
			// with the stack trace.
			if (uri == PlaylistSongTable.playlistSongItemUri) {
				Logger2.info("DBBatchUtil", "添加歌曲到收藏列表数据操作异常 " + Log.getStackTraceString(e));
				ERM.getInstance().report(11367342, "db size:" + values.length + ",uid:" + CommonEnvManager.getUserId());
			}
			DebugLog.reportException(e);
		}

		if (DebugLog.getReportLogEnabled()) {
			if (values != null && values.length > 0) {
				if (forceConcurrent) {
					DebugLog.logInfoWithStack(DBBatchUtil.class.getSimpleName(), "BigPlayListConfigConfig bulkInsertSupportConcurrent " + "concurrentHandle totalTime=" + (SystemClock
							.elapsedRealtime() - t));
				}
			}
		}
		return rt;
	}

	/**
	 * Wraps one chunk's bulkInsert on an IO thread and emits its row count, or 0 on any error, so
	 * the merge carries on.
	 */
	private static Observable<Integer> createBulkInsertObservable(final Uri playlistUri, final Context ctx, final ContentValues[] remainingValues, final int index) {
		return Observable
				.just(remainingValues)
				.subscribeOn(Schedulers.io())
				.map(contentValues -> {
					Thread.currentThread().setName("createBulkInsertObservable" + ":" + index);
					return ctx.getContentResolver().bulkInsert(playlistUri, contentValues);
				})
				.onErrorReturn(e -> 0);
	}

}
