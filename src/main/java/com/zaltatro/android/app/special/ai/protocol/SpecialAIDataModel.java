/*
 * Asks a remote service to generate text tags for a user's listening or for a set of songs, then
 * polls for the outcome. collectTags drives the flow on an RxJava IO thread: addTask2 posts a task
 * and yields its task_id, then getTaskResult is called up to ten times until the task finishes or
 * fails, and the chosen tag list reaches nextAction on the main thread. Both request methods build
 * a fresh Retrofit client per call and return null when anything in their try block throws;
 * collectTags then follows its fallback path.
 */
package com.zaltatro.android.app.special.ai.protocol;

import app.artist.CollectionUtils;

import android.os.SystemClock;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.special.ai.entity.AIAddTaskResult;
import com.zaltatro.android.app.special.ai.entity.AIGetResult;
import app.synthesis.apm.SynthesisApmReporter;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.StringUtils2;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SpecialAIDataModel {

    /**
     * Neither POST gives a relative path, so the endpoint is set by the base URLs handed to the
     * builder; callers supply both the query map and the JSON body.
     */
    public interface Services {

        @POST
        Call<AIAddTaskResult> addTask(@QueryMap Map<String, String> params, @Body RequestBody body);

        @POST
        Call<AIGetResult> getResult(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Posts a tag-generation task and returns the parsed reply, or null if the try block throws.
     * For example songIds [11, 22] with flags 0 and 1 give a body with userid, token,
     * generate_listener_tags 0, generate_songlist_tags 1 and mixsongids [11, 22]; a null or empty
     * list leaves mixsongids out.
     */
    public static AIAddTaskResult addTask2(List<Long> songIds, int generate_listener_tags, int generate_songlist_tags) {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // proxy's result is returned and nothing below runs.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy
                .proxy3Arg(songIds, generate_listener_tags, generate_songlist_tags, null, 237434382523417L);
            if (proxyResult.isSupported) {
                return (AIAddTaskResult) proxyResult.result;
            }
        }
        try {
            Retrofit retrofit1 = new MultiUrlRetrofitBuilder()
                .name("ai_add_task")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.postPlaylistTextGenAddUrl, "https://gateway.example/pubsongs/collection_text/v1/add_task"))
                .applyDefaults().build();
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("userid", CommonEnvManager.getUserId());
            mJSONObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            final boolean isTargetSongList = CollectionUtils.isNotEmpty(songIds);
            mJSONObject.put("generate_listener_tags",generate_listener_tags);
            mJSONObject.put("generate_songlist_tags", generate_songlist_tags);
            if (isTargetSongList){
                JSONArray jsonArray = new JSONArray();
                for (Long song : songIds) {
                    jsonArray.put(song);
                }
                mJSONObject.put("mixsongids",jsonArray);
            }
            // One string feeds both ParamGenerator and the request body, so the query map is built
            // from the same text that is sent.
            String str = mJSONObject.toString();
            ParamGenerator paramGenerator = ParamGenerator.newInstance().setBody(str);
            Services services = retrofit1.create(Services.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
            Call<AIAddTaskResult> call = services.addTask(paramGenerator.getParams(),body);
            return Utils.executeWithApm(call,AIAddTaskResult::new);
        } catch (Throwable ignored) {

        }
        // Reached only when the try block throws, so callers must treat null as a failed request.
        return null;
    }

    /**
     * Returns the Subscription so the caller can cancel the flow. nextAction gets the tag list, or
     * null when the task failed, was rejected or was still unfinished after ten polls; errorAction
     * gets only what escapes the map function.
     */
    public static Subscription collectTags(List<Long> songs, Action1<List<String>> nextAction, Action1<Throwable> errorAction) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy
                    .proxy3Arg(songs, nextAction, errorAction, null, 237442972458011L);
            if (proxyResult.isSupported) {
                return (Subscription) proxyResult.result;
            }
        }

        // endReport is called before any request; later outcomes are reported on the same instance
        // through reportSuccess, reportFailure or reportFallback.
        SynthesisApmReporter reporter = new SynthesisApmReporter("", 3);
        reporter.endReport();
        // The single dummy item makes the map step run once on the IO scheduler, keeping the
        // sleeps and blocking network calls off the main thread.
        return Observable.just("").subscribeOn(Schedulers.io())
                .map(new Func1<String, List<String>>() {
                    @Override
                    public List<String> call(String s) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult sremoveresult1 = SwordProxy.proxy1Arg(s, this, 237447267425308L);
                            if (sremoveresult1.isSupported) {
                                return (List<String>) sremoveresult1.result;
                            }
                        }
                        // Without songs the listener tags are requested, otherwise the song list tags
                        final boolean isTargetSongList = CollectionUtils.isNotEmpty(songs);
                        final boolean isTargetListener = !isTargetSongList;
                        AIAddTaskResult addTaskResult = addTask2(songs, isTargetListener ? 1 : 0, isTargetSongList ? 1 : 0);

                        // Polling starts only for a reply with status 1 and a non-empty task_id;
                        // any other reply goes straight to the fallback report.
                        if (addTaskResult != null && addTaskResult.status == 1 && addTaskResult.data != null && !StringUtils2.isEmpty(addTaskResult.data.task_id)) {

                            // Poll the task result once a second, at most ten times
                            for (int i = 0; i < 10; i++) {
                                // Sleeping before each query puts the first check about one second
                                // after the task is added, so ten unanswered polls take at least
                                // ten seconds.
                                SystemClock.sleep(1000);
                                AIGetResult getResult = getTaskResult(addTaskResult.data.task_id);
                                // A null reply, a status other than 1 or missing data just moves
                                // on to the next attempt, as does any task_status other than 3, 4
                                // or 99.
                                if (getResult != null && getResult.status == 1 && getResult.data != null) {

                                    // 3: finished; 4 and 99: the task failed
                                    if (getResult.data.task_status == 3) {
                                        reporter.reportSuccess();
                                        // Picks the list matching the flag sent in addTask2; it is
                                        // null if the reply lacks that field.
                                        return isTargetListener ? getResult.data.collection_listener_tags : getResult.data.collection_songlist_tags;
                                    } else if (getResult.data.task_status == 4 || getResult.data.task_status == 99) {
                                        // This path returns without a fallback report.
                                        reporter.reportFailure(getResult.error_code, getResult.data.task_status, getResult.netApmData, 3);
                                        return null;
                                    }
                                }
                            }
                        }
                        // Covers a rejected task, a missing task_id and ten polls without a final
                        // state, all reported with the add reply's error code and APM data and
                        // last argument 1.
                        if (addTaskResult != null) {
                            reporter.reportFallback(addTaskResult.error_code, addTaskResult.netApmData, 1);

                        } else {
                            // No add reply at all: error code 0, no APM data, last argument 2.
                            reporter.reportFallback(0, null, 2);

                        }
                        // This null is delivered to nextAction on the main thread, so nextAction
                        // must accept a null list.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(nextAction, errorAction);
    }

    /**
     * Fetches one task's state and returns the parsed reply, or null when the try block throws;
     * the body holds userid, token and task_id, built as in addTask2 but sent to the
     * postPlaylistTextGenGetUrl endpoint.
     */
    public static AIGetResult getTaskResult(String taskId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(taskId, null, 237438677490714L);
            if (proxyResult.isSupported) {
                return (AIGetResult) proxyResult.result;
            }
        }
        try {
            Retrofit retrofit1 = new MultiUrlRetrofitBuilder()
                    .name("ai_get_result")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.postPlaylistTextGenGetUrl, "https://gateway.example/pubsongs/collection_text/v1/get_result"))
                    .applyDefaults().build();
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("userid", CommonEnvManager.getUserId());
            mJSONObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            mJSONObject.put("task_id",taskId);
            String str = mJSONObject.toString();
            ParamGenerator paramGenerator = ParamGenerator.newInstance().setBody(str);
            Services services = retrofit1.create(Services.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), str);
            Call<AIGetResult> call = services.getResult(paramGenerator.getParams(),body);
            return Utils.executeWithApm(call,AIGetResult::new);
        } catch (Throwable ignored) {

        }
        return null;
    }
}
