/*
 * Sends chat messages over HTTP and keeps the local message store in step with each send. A public
 * entry point builds a SendEntity.MessageEntity. saveAndSendPrivate or saveAndSendGroup then
 * stores a MsgEntity under a local nanoTime id through UikitMsgManager.convertAsync, posts the
 * JSON payload through a Retrofit service built for that call, and marks the stored row as sent,
 * failed or send state 3 from the reply. Audio goes through sendFileMessage, which adds an
 * upload-authorization request and a file upload before posting, and swaps the message's local url
 * for the uploaded one. resendMessage takes rows left in state 3, deletes them and sends their
 * stored JSON again as new messages. Many methods first ask SwordProxy whether it takes the call;
 * when SwordSwitches.switches6 is set and the proxy reports isSupported, the proxy's result
 * replaces the method body.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import android.text.TextUtils;

import app.msgcenter4.MsgRules;
import app.msgcenter4.SocialState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol;
import com.zaltatro.common.msgcenter.protocol.UploadVoiceChatMsgProtocol;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgManager;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The outer class has only static members, so every send path here shares the one Gson instance
 * and no per-object state.
 */
public class UikitMsgSendApi {
    /**
     * Gson instances are thread-safe, so the io-thread pipelines below can serialize with this one
     * at the same time.
     */
    private static Gson gson = new Gson();

    /**
     * Callback for resendMessage. onResult receives the server reply, or null when the resend
     * failed before a reply or the inner send turned its error into a null result.
     */
    public interface IOnResendResultListener {
        void onResult(UikitMsgSendResult result);
    }

    /**
     * This and the methods down to dispatchGroupTag are thin forwarders, each handing its
     * arguments unchanged to a private method; the anonymous Rx callbacks call these forwarders
     * rather than the private methods.
     */
    static Gson getGson() {
        return gson;
    }

    /**
     * Used by sendFileMessage with ext 1 to build the address of an uploaded voice file.
     */
    static String buildFileUrl(String domain, String filePath, int ext) {
        return resolveFileUrl(domain, filePath, ext);
    }

    /**
     * Posts to the private-chat endpoint; the MsgEntity contributes only its tag to the payload.
     */
    static Observable dispatchPrivate(long uid, MsgEntity uikitEntity, SendEntity.MessageEntity messageEntity) {
        return postPrivateMessage(uid, uikitEntity, messageEntity);
    }

    static Observable dispatchGroup(MsgEntity uikitEntity, QunSendEntity.MessageEntity messageEntity) {
        return postGroupMessage(uikitEntity, messageEntity);
    }

    /**
     * Runs the full store-then-send pipeline; retryMessage uses this for private resends.
     */
    static Observable dispatchPrivateTag(String mtag, long uid, SendEntity.MessageEntity messageEntity) {
        return saveAndSendPrivate(mtag, uid, messageEntity);
    }

    static Observable dispatchGroupTag(String mtag, QunSendEntity.MessageEntity messageEntity) {
        return saveAndSendGroup(mtag, messageEntity);
    }


    // ext 1 uses the voice file domain, ext 2 the image domain, anything else no domain
    private static String resolveFileUrl(String domain, String filePath, int ext) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy3Arg(domain, filePath, ext, null, 523500678927926L);
            if (switcher.isSupported) {
                return (String) switcher.result;
            }
        }
        String str = "";
        switch (ext) {
            case 1:
                str = ConfigManager2.getInstance().getString(CommonConfigKeys.listenKugroup2BssVoiceDomain);
                // TextUtils.isEmpty covers both a null and an empty config value, so either one
                // falls back to the built-in host.
                if (TextUtils.isEmpty(str)) {
                    str = "files-big.service.example";
                    break;
                }
                break;
            case 2:
                str = ConfigManager2.getInstance().getString(CommonConfigKeys.listenKugroup2BssImgDomain);
                if (TextUtils.isEmpty(str)) {
                    str = "files.service.example";
                }
                break;
        }
        // No escaping is applied, so filePath must already be usable as a URL path.
        return "http://" + domain + "." + str + "/" + filePath;
    }

    /**
     * A new Retrofit service is built on every call, so a changed MCENTER_UIKIT_MSG_PUSH config
     * value takes effect on the next send. validateEagerly makes annotation errors in
     * UikitMessageNetApi surface at create time rather than on the first request.
     */
    private static Observable<UikitMsgSendResult> postPrivateMessage(long tuid, MsgEntity uikitEntity, SendEntity.MessageEntity messageEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy3Arg(tuid, uikitEntity, messageEntity, null, 523504973895223L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.MCENTER_UIKIT_MSG_PUSH);
        if (TextUtils.isEmpty(url)) {
            url = "http://msg.service.example/v3/chat/push/";
        }
        UikitMessageNetApi service = new MultiUrlRetrofitBuilder().name("uikitmsg").baseUrl(url).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).validateEagerly(true).build().create(UikitMessageNetApi.class);
        // The payload carries the stored row's tag as mtag, the target user as tuid and the
        // message object; Gson writes them under those field names.
        SendEntity payload = new SendEntity();
        payload.mtag = uikitEntity.tag;
        payload.tuid = tuid;
        payload.message = messageEntity;
        // The same payload is serialized twice, once for ParamGenerator's setBody and once as the
        // JSON request body. Both calls read the same object at the same moment, so the two
        // strings match. The query map also carries the current user id.
        return service.postMessage(ParamGenerator.getInstance().withCommonParams().addParam("userid", CommonEnvManager.getUserId()).setBody(getGson().toJson(payload)).build(), RequestBody.create(MediaType.parse("application/json"), getGson().toJson(payload)));
    }

    /**
     * Unlike the private path, the base URLs come as a list from Utils.getUrlsOrDefault, with the
     * fixed chatroom push address as the default, and applyDefaults is added to the builder.
     */
    private static Observable<UikitMsgSendResult> postGroupMessage(MsgEntity uikitEntity, QunSendEntity.MessageEntity messageEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy2Arg(uikitEntity, messageEntity, null, 523509268863024L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        UikitMessageNetApi service = new MultiUrlRetrofitBuilder().name("uikitmsg").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.MCENTER_GROUP_CHAT, "http://msg.service.example/v3/chatroom/push")).applyDefaults().validateEagerly(true).build().create(UikitMessageNetApi.class);
        // Group payloads use the key tag rather than mtag and carry no target user, so the group
        // id travels only inside the tag.
        QunSendEntity payload = new QunSendEntity();
        payload.tag = uikitEntity.tag;
        payload.message = messageEntity;
        return service.postChatRoomMessage(ParamGenerator.getInstance().withCommonParams().addParam("userid", CommonEnvManager.getUserId()).setBody(getGson().toJson(payload)).build(), RequestBody.create(MediaType.parse("application/json"), getGson().toJson(payload)));
    }

    /**
     * Acts only on rows whose send state is 3, the state the send pipelines here write after a
     * failure, and only for msgtype 801, 803 or 880. Other rows are skipped silently, and the
     * listener is never called for them.
     */
    public static void resendMessage(UikitMsgUIEntity entity, IOnResendResultListener resendListener) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(entity, resendListener, null, 523513563830321L).isSupported) {
            UikitMsgEntity uikitEntity = entity.getEntity();
            int msgtype = uikitEntity.getMsgtype();
            if (msgtype != 0 && uikitEntity.getSendState() == 3) {
                if (msgtype == 801 || msgtype == 803 || msgtype == 880) {
                    retryMessage(uikitEntity, resendListener);
                }
            }
        }
    }

    // Removes the stored failed message and sends it again as a new one
    private static void retryMessage(UikitMsgEntity uikitEntity, IOnResendResultListener resendListener) {
        // The work runs on an io thread. The map step deletes the old row and subscribes to a new
        // send, which stores a fresh row under a new nanoTime id. The delete comes first, so the
        // failed copy is gone before its replacement is stored.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(uikitEntity, resendListener, null, 523517858797618L).isSupported) {
            Observable.just(uikitEntity.getMsgid()).subscribeOn(Schedulers.io()).map(new Func1<Long, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Long originMsgId) {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult switcher = SwordProxy.proxy1Arg(originMsgId, this, 523419074548275L);
                        if (switcher.isSupported) {
                            return (Observable) switcher.result;
                        }
                    }
                    // deleteMsg takes the id as a string, so Long 12345 becomes "12345".
                    UikitMsgDao.deleteMsg(String.valueOf(originMsgId));
                    // A positive groupuid marks a group message; zero or a negative value resends
                    // it as private to hisuid.
                    if (uikitEntity.getGroupuid() > 0L) {
                        // The stored message JSON is parsed back with the group entity type; Gson
                        // drops any fields that type lacks.
                        QunSendEntity.MessageEntity messageEntity = UikitMsgSendApi.getGson().fromJson(uikitEntity.getMessage(), QunSendEntity.MessageEntity.class);
                        // The tag is rebuilt as tag:groupuid, so tag "g" with groupuid 42 gives
                        // "g:42". saveAndSendGroup reads its groupId from that tag through
                        // MsgRules.parseSuffixInt.
                        UikitMsgSendApi.dispatchGroupTag(uikitEntity.getTag() + ":" + uikitEntity.getGroupuid(), messageEntity).subscribe(new Action1<UikitMsgSendResult>() {
                            @Override
                            public void call(UikitMsgSendResult uikitMsgSendResult) {
                                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(uikitMsgSendResult, this, 523341765135921L).isSupported) {
                                    // The inner pipeline ends with observeOn(main thread), so this
                                    // listener call runs on the main thread. Its onErrorReturn
                                    // turns failures into null, which arrives here as a null
                                    // result.
                                    IOnResendResultListener iOnResendResultListener = resendListener;
                                    if (iOnResendResultListener != null) {
                                        iOnResendResultListener.onResult(uikitMsgSendResult);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            // In RxJava 1, subscribing without an error action makes an error
                            // surface as OnErrorNotImplementedException, so an empty action is
                            // passed.
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                    } else {
                        // Private resend: the stored JSON is parsed as the private entity type and
                        // sent to hisuid under the original tag, without the group suffix.
                        SendEntity.MessageEntity messageEntity = UikitMsgSendApi.getGson().fromJson(uikitEntity.getMessage(), SendEntity.MessageEntity.class);
                        UikitMsgSendApi.dispatchPrivateTag(uikitEntity.getTag(), uikitEntity.getHisuid(), messageEntity).subscribe(new Action1<UikitMsgSendResult>() {
                            @Override
                            public void call(UikitMsgSendResult uikitMsgSendResult) {
                                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(uikitMsgSendResult, this, 523324585266229L).isSupported) {
                                    IOnResendResultListener iOnResendResultListener = resendListener;
                                    if (iOnResendResultListener != null) {
                                        iOnResendResultListener.onResult(uikitMsgSendResult);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                    }
                    // The return value goes only to the onNext action below, which does not use
                    // it.
                    return null;
                }
            }).subscribe(new Action1<Observable<Boolean>>() {
                @Override
                public void call(Observable<Boolean> ignore) {
                    // Apart from the proxy check, the emitted value is ignored.
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult switcher = SwordProxy.proxy1Arg(ignore, this, 523264455723063L);
                        boolean isSupported = switcher.isSupported;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Reached when the map step throws, for example when Gson cannot parse the
                    // stored JSON. Nothing in this outer chain moves to the main thread, so the
                    // listener is called on the io thread here, and a listener that updates views
                    // must switch threads itself.
                    UikitMsgSendApi.IOnResendResultListener iOnResendResultListener = resendListener;
                    if (iOnResendResultListener != null) {
                        iOnResendResultListener.onResult(null);
                    }
                }
            });
        }
    }

    /**
     * The MsgEntity is built when this method is called, so addtime and the local msgid are fixed
     * then, even if the Observable is subscribed later. The row is stored first through
     * convertAsync, the message is posted only after that emits, and the reply then decides the
     * row's final state.
     */
    private static Observable<UikitMsgSendResult> saveAndSendPrivate(final String mTag, final long uid, final SendEntity.MessageEntity message) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy3Arg(mTag, uid, message, null, 523487794026035L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        final MsgEntity item = new MsgEntity();
        item.tag = mTag;
        // Seconds rather than milliseconds, so 12345678 ms becomes 12345.
        item.addtime = System.currentTimeMillis() / 1000;
        // nanoTime serves only as a local id; it is not wall-clock time and may be any long value,
        // including a negative one.
        item.msgid = System.nanoTime();
        // -1 marks a private message; the same -1 is passed to convertAsync below.
        item.groupId = -1;
        // The cast keeps only the low 32 bits of uid.
        item.uid = (int) uid;
        item.msgtype = SendEntity.MessageEntity.readMsgtype(message);
        item.message = getGson().toJson(message);
        // flatMap ignores the stored entity it receives and posts the original item and message.
        return UikitMsgManager.convertAsync(item.tag, item, -1L).flatMap(new Func1<UikitMsgEntity, Observable<UikitMsgSendResult>>() {
            @Override
            public Observable<UikitMsgSendResult> call(UikitMsgEntity insertedEntity) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy1Arg(insertedEntity, this, 523273045658161L);
                    if (switcher.isSupported) {
                        return (Observable) switcher.result;
                    }
                }
                return UikitMsgSendApi.dispatchPrivate(uid, item, message);
            }
        }).map(new Func1<UikitMsgSendResult, UikitMsgSendResult>() {
            @Override
            public UikitMsgSendResult call(UikitMsgSendResult uikitMsgSendResult) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy1Arg(uikitMsgSendResult, this, 523320290298932L);
                    if (switcher.isSupported) {
                        return (UikitMsgSendResult) switcher.result;
                    }
                }
                // Worked cases: status 1 with data.msgid "s9" marks the row sent with that id and
                // the server addtime. Status 0 marks it failed and stores the reply as JSON.
                // Status 1 without data or msgid leaves the row unchanged. A null reply sets state
                // 3, the state resendMessage looks for.
                if (uikitMsgSendResult == null) {
                    UikitMsgManager.updateSendState(item.msgid, 3);
                    return null;
                } else if (uikitMsgSendResult.getStatus() != 1) {
                    UikitMsgManager.markMsgFailed(item.msgid, String.valueOf(item.msgid), item.addtime, new Gson().toJson(uikitMsgSendResult));
                } else if (uikitMsgSendResult.getData() != null && !TextUtils.isEmpty(uikitMsgSendResult.getData().getMsgid())) {
                    UikitMsgManager.markMsgSent(item.msgid, uikitMsgSendResult.getData().getMsgid(), uikitMsgSendResult.getData().getAddtime(), "");
                }
                return uikitMsgSendResult;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, UikitMsgSendResult>() {
            @Override
            public UikitMsgSendResult call(Throwable throwable) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy1Arg(throwable, this, 523268750690864L);
                    if (switcher.isSupported) {
                        return (UikitMsgSendResult) switcher.result;
                    }
                }
                UikitMsgManager.updateSendState(item.msgid, 3);
                return null;
            }
        });
    }

    /**
     * Runs the same steps and state rules as saveAndSendPrivate. Here groupId comes from the tag,
     * no uid is set, and a sent row is also written to the debug log.
     */
    private static Observable<UikitMsgSendResult> saveAndSendGroup(final String mTag, QunSendEntity.MessageEntity message) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy2Arg(mTag, message, null, 523492088993332L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        final MsgEntity item = new MsgEntity();
        item.tag = mTag;
        item.addtime = System.currentTimeMillis() / 1000;
        item.msgid = System.nanoTime();
        // MsgRules.parseSuffixInt reads the group id from the tag, such as the tag:groupuid form
        // built by retryMessage. That id is also passed as the last argument to convertAsync.
        item.groupId = MsgRules.parseSuffixInt(mTag);
        item.msgtype = QunSendEntity.MessageEntity.readMsgtype(message);
        item.message = getGson().toJson(message);
        return UikitMsgManager.convertAsync(item.tag, item, item.groupId).flatMap(new Func1<UikitMsgEntity, Observable<UikitMsgSendResult>>() {
                    @Override
                    public Observable<UikitMsgSendResult> call(UikitMsgEntity uikitEntity) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult switcher = SwordProxy.proxy1Arg(uikitEntity, this, 523595168209972L);
                            if (switcher.isSupported) {
                                return (Observable) switcher.result;
                            }
                        }
                        return UikitMsgSendApi.dispatchGroup(item, message);
                    }
                }).map(new Func1<UikitMsgSendResult, UikitMsgSendResult>() {
                    @Override
                    public UikitMsgSendResult call(UikitMsgSendResult uikitMsgSendResult) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult switcher = SwordProxy.proxy1Arg(uikitMsgSendResult, this, 523431959450166L);
                            if (switcher.isSupported) {
                                return (UikitMsgSendResult) switcher.result;
                            }
                        }
                        if (uikitMsgSendResult == null) {
                            UikitMsgManager.updateSendState(item.msgid, 3);
                            return null;
                        } else if (uikitMsgSendResult.getStatus() != 1) {
                            UikitMsgManager.markMsgFailed(item.msgid, String.valueOf(item.msgid), item.addtime, new Gson().toJson(uikitMsgSendResult));
                        } else if (uikitMsgSendResult.getData() != null && !TextUtils.isEmpty(uikitMsgSendResult.getData().getMsgid())) {
                            UikitMsgManager.markMsgSent(item.msgid, uikitMsgSendResult.getData().getMsgid(), uikitMsgSendResult.getData().getAddtime(), "");
                            // Logs the server id and the full message JSON at debug level.
                            DebugLog.logDebug("dev sended update " + uikitMsgSendResult.getData().getMsgid() + " msg " + item.message);
                        }
                        return uikitMsgSendResult;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, UikitMsgSendResult>() {
                    @Override
                    public UikitMsgSendResult call(Throwable throwable) {
                        if (SwordSwitches.switches6 != null) {
                            SwordProxyResult switcher = SwordProxy.proxy1Arg(throwable, this, 523337470168624L);
                            if (switcher.isSupported) {
                                return (UikitMsgSendResult) switcher.result;
                            }
                        }
                        UikitMsgManager.updateSendState(item.msgid, 3);
                        return null;
                    }
                });
    }

    // Uploads the local file first, then sends the message with the uploaded file's url
    private static Observable<Boolean> sendFileMessage(final String mTag, final long uid, final SendEntity.MessageEntity message) {
        // The steps run in order on one chain: store the row, request an upload authorization for
        // the voice bucket, upload the file at the message's url, build the remote URL, write it
        // into the message, post, then mark the row. An empty authorization yields a null upload
        // result, which the next step turns into an "upload fail" exception, so onErrorReturn then
        // sets state 3.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy3Arg(mTag, uid, message, null, 523496383960629L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        final MsgEntity item = new MsgEntity();
        item.tag = mTag;
        item.addtime = System.currentTimeMillis() / 1000;
        item.msgid = System.nanoTime();
        item.groupId = -1;
        item.uid = (int) uid;
        // 803 is written here whatever msgtype the message holds; it is the same value
        // sendAudioMessage sets.
        item.msgtype = 803;
        // This is serialized before the upload, so the stored JSON still holds the local file
        // path. The remote URL reaches the store only through markMsgSent's last argument below.
        item.message = getGson().toJson(message);
        // The auth request and the upload both use this bucket, so the two must stay the same
        // value.
        final String bucket = UploadAuthProtocol.UploadAuthConstants.voiceMsgBucket;
        final UploadAuthProtocol authProtocol = new UploadAuthProtocol();
        return UikitMsgManager.convertAsync(item.tag, item, -1L).map(new Func1<UikitMsgEntity, String>() {
                            @Override
                            public String call(UikitMsgEntity insertedEntity) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(insertedEntity, this, 523427664482869L);
                                    if (switcher.isSupported) {
                                        return (String) switcher.result;
                                    }
                                }
                                // A blocking network call on the chain's io thread; it returns the
                                // authorization string, which may be empty.
                                return authProtocol.requestUploadAuth(bucket, "", "POST", 1).authorization;
                            }
                        }).map(new Func1<String, SocialState>() {
                            @Override
                            public SocialState call(String authToken) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(authToken, this, 523522153764915L);
                                    if (switcher.isSupported) {
                                        return (SocialState) switcher.result;
                                    }
                                }
                                // Returning null does not stop the chain in RxJava 1; the null
                                // flows to the next step, which throws.
                                if (TextUtils.isEmpty(authToken)) {
                                    return null;
                                }
                                // Uploads the file whose path sendAudioMessage stored in the
                                // message's url field.
                                return new UploadVoiceChatMsgProtocol(60000, 30000).uploadFilePath(SendEntity.MessageEntity.readUrl(message), bucket, authToken);
                            }
                        }).map(new Func1<SocialState, String>() {
                            @Override
                            public String call(SocialState socialStateResponse) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(socialStateResponse, this, 523436254417463L);
                                    if (switcher.isSupported) {
                                        return (String) switcher.result;
                                    }
                                }
                                // A missing or incomplete upload reply becomes an error, which
                                // skips the send and lands in onErrorReturn.
                                if (socialStateResponse == null || !socialStateResponse.isDetailAvailable()) {
                                    throw new RuntimeException("upload fail");
                                }
                                // ext 1 selects the voice file domain in resolveFileUrl.
                                return UikitMsgSendApi.buildFileUrl(socialStateResponse.getDetail().getDomain(), socialStateResponse.getDetail().getPath(), 1);
                            }
                        }).map(new Func1<String, SendEntity.MessageEntity>() {
                            @Override
                            public SendEntity.MessageEntity call(String url) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(url, this, 523444844352561L);
                                    if (switcher.isSupported) {
                                        return (SendEntity.MessageEntity) switcher.result;
                                    }
                                }
                                // Changes the caller's message object in place: its url goes from
                                // the local path to the remote one, and that version is what gets
                                // posted.
                                message.setUrl(url);
                                return message;
                            }
                        }).flatMap(new Func1<SendEntity.MessageEntity, Observable<UikitMsgSendResult>>() {
                            @Override
                            public Observable<UikitMsgSendResult> call(SendEntity.MessageEntity urlMessage) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(urlMessage, this, 523260160755766L);
                                    if (switcher.isSupported) {
                                        return (Observable) switcher.result;
                                    }
                                }
                                // The stored item is passed only for its tag.
                                return UikitMsgSendApi.dispatchPrivate(uid, item, urlMessage);
                            }
                        }).map(new Func1<UikitMsgSendResult, Boolean>() {
                            @Override
                            public Boolean call(UikitMsgSendResult uikitMsgSendResult) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(uikitMsgSendResult, this, 523333175200823L);
                                    if (switcher.isSupported) {
                                        return (Boolean) switcher.result;
                                    }
                                }
                                // The status field is not read here. A null reply sets state 3 and
                                // emits FALSE. A reply with a non-empty data.msgid emits
                                // markMsgSent's result. Any other reply emits FALSE and leaves the
                                // row unchanged.
                                if (uikitMsgSendResult == null) {
                                    UikitMsgManager.updateSendState(item.msgid, 3);
                                } else if (uikitMsgSendResult.getData() != null && !TextUtils.isEmpty(uikitMsgSendResult.getData().getMsgid())) {
                                    // The last argument is the message JSON that now holds the
                                    // remote URL.
                                    return UikitMsgManager.markMsgSent(item.msgid, uikitMsgSendResult.getData().getMsgid(), uikitMsgSendResult.getData().getAddtime(), UikitMsgSendApi.getGson().toJson(message));
                                }
                                return Boolean.FALSE;
                            }
                        }).onErrorReturn(new Func1<Throwable, Boolean>() {
                            @Override
                            public Boolean call(Throwable throwable) {
                                if (SwordSwitches.switches6 != null) {
                                    SwordProxyResult switcher = SwordProxy.proxy1Arg(throwable, this, 523315995331635L);
                                    if (switcher.isSupported) {
                                        return (Boolean) switcher.result;
                                    }
                                }
                                // This handler sits before subscribeOn and observeOn, so it runs
                                // on the thread where the error arose, not on the main thread. It
                                // emits null, so subscribers to the Boolean stream must handle
                                // null.
                                UikitMsgManager.updateSendState(item.msgid, 3);
                                return null;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a msgtype 801 text message, with text as the alert and the sender's nickname, and
     * hands it to saveAndSendPrivate. Nothing is posted until the returned Observable is
     * subscribed.
     */
    public static Observable<UikitMsgSendResult> sendAlertMessage(String mTag, long uid, String nickname, String text) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy4Arg(mTag, uid, nickname, text, null, 523474909124144L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        SendEntity.MessageEntity messageEntity = new SendEntity.MessageEntity();
        SendEntity.MessageEntity.writeAlert(messageEntity, text);
        SendEntity.MessageEntity.writeMsgtype(messageEntity, 801);
        SendEntity.MessageEntity.writeNickname(messageEntity, nickname);
        return saveAndSendPrivate(mTag, uid, messageEntity);
    }

    /**
     * url must be the local path of the recorded file, which sendFileMessage uploads and then
     * replaces with the remote URL. text is stored as the alert and seconds as the duration, so
     * seconds 7 gives duration 7.
     */
    public static Observable<Boolean> sendAudioMessage(String mTag, long uid, String nickname, String text, String url, int seconds) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult switcher = SwordProxy.proxy6Arg(mTag, uid, nickname, text, url, seconds, null, 523483499058738L);
            if (switcher.isSupported) {
                return (Observable) switcher.result;
            }
        }
        SendEntity.MessageEntity messageEntity = new SendEntity.MessageEntity();
        SendEntity.MessageEntity.writeAlert(messageEntity, text);
        SendEntity.MessageEntity.writeNickname(messageEntity, nickname);
        SendEntity.MessageEntity.writeUrl(messageEntity, url);
        SendEntity.MessageEntity.writeDuration(messageEntity, seconds);
        SendEntity.MessageEntity.writeMsgtype(messageEntity, 803);
        return sendFileMessage(mTag, uid, messageEntity);
    }

    /**
     * Both methods POST a prebuilt JSON RequestBody with query parameters from ParamGenerator and
     * a fixed Host header. Neither names a path, so the target comes from the builder that creates
     * the service.
     */
    interface UikitMessageNetApi {
        @Headers({"Host:msg.service.example"})
        @POST
        Observable<UikitMsgSendResult> postChatRoomMessage(@QueryMap Map<String, String> map, @Body RequestBody requestBody);

        @Headers({"Host:msg.service.example"})
        @POST
        Observable<UikitMsgSendResult> postMessage(@QueryMap Map<String, String> map, @Body RequestBody requestBody);
    }

    /**
     * Private-message payload for Gson; the package-private fields become the JSON keys message,
     * mtag and tuid.
     */
    public static class SendEntity implements INoProguard {
        MessageEntity message;
        String mtag;
        long tuid;

        /**
         * Message body, stored as JSON in the local row and sent to the server. The static read
         * and write helpers reach the private fields directly and skip the proxy check that the
         * public accessors make.
         */
        public static class MessageEntity implements INoProguard {
            private String alert;
            private int duration;
            /**
             * Declared as Object: setExtras stores a String, while Gson parsing stored JSON may
             * yield a map, list, number or string, depending on the JSON.
             */
            private Object extras;
            private int msgtype;
            private String nickname;
            private String url;

            /**
             * saveAndSendPrivate uses this to copy the type into the stored row.
             */
            static int readMsgtype(MessageEntity messageEntity) {
                return messageEntity.msgtype;
            }

            /**
             * sendFileMessage reads this to find the file to upload.
             */
            static String readUrl(MessageEntity messageEntity) {
                return messageEntity.url;
            }

            static void writeAlert(MessageEntity messageEntity, String value) {
                messageEntity.alert = value;
            }

            static void writeDuration(MessageEntity messageEntity, int value) {
                messageEntity.duration = value;
            }

            static void writeMsgtype(MessageEntity messageEntity, int value) {
                messageEntity.msgtype = value;
            }

            static void writeNickname(MessageEntity messageEntity, String value) {
                messageEntity.nickname = value;
            }

            static void writeUrl(MessageEntity messageEntity, String value) {
                messageEntity.url = value;
            }

            /**
             * Each public getter returns the proxy's result when the proxy takes the call;
             * otherwise it returns the field.
             */
            public String getAlert() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523397599711286L);
                    if (switcher.isSupported) {
                        return (String) switcher.result;
                    }
                }
                return this.alert;
            }

            public int getDuration() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523363239972406L);
                    if (switcher.isSupported) {
                        return (Integer) switcher.result;
                    }
                }
                return this.duration;
            }

            public Object getExtras() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523380419842098L);
                    if (switcher.isSupported) {
                        return switcher.result;
                    }
                }
                return this.extras;
            }

            public int getMsgtype() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523406189646384L);
                    if (switcher.isSupported) {
                        return (Integer) switcher.result;
                    }
                }
                return this.msgtype;
            }

            public String getNickname() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523389009776692L);
                    if (switcher.isSupported) {
                        return (String) switcher.result;
                    }
                }
                return this.nickname;
            }

            public String getUrl() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523371829907504L);
                    if (switcher.isSupported) {
                        return (String) switcher.result;
                    }
                }
                return this.url;
            }

            /**
             * Each public setter writes its field only when the proxy does not take the call.
             */
            public void setAlert(String alert) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(alert, this, 523401894678583L).isSupported) {
                    this.alert = alert;
                }
            }

            public void setDuration(int duration) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(duration, this, 523367534939703L).isSupported) {
                    this.duration = duration;
                }
            }

            /**
             * Takes a String although the field is an Object, so a value set here serializes as a
             * JSON string.
             */
            public void setExtras(String extras) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(extras, this, 523384714809395L).isSupported) {
                    this.extras = extras;
                }
            }

            public void setMsgtype(int msgtype) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msgtype, this, 523410484613681L).isSupported) {
                    this.msgtype = msgtype;
                }
            }

            public void setNickname(String nickname) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(nickname, this, 523393304743989L).isSupported) {
                    this.nickname = nickname;
                }
            }

            public void setUrl(String url) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(url, this, 523376124874801L).isSupported) {
                    this.url = url;
                }
            }
        }
    }

    /**
     * Group payload; Gson writes the keys message and tag, and there is no target user field.
     */
    public static class QunSendEntity implements INoProguard {
        MessageEntity message;
        String tag;

        /**
         * Group message body, with imgUrl where the private type has url, and with no duration or
         * extras.
         */
        public static class MessageEntity implements INoProguard {
            private String alert;
            private String imgUrl;
            private int msgtype;
            private String nickname;

            /**
             * The only static helper for this type; saveAndSendGroup uses it to copy the type into
             * the stored row.
             */
            static int readMsgtype(MessageEntity messageEntity) {
                return messageEntity.msgtype;
            }

            /**
             * The getters and setters below run the same proxy check as the private type's
             * accessors.
             */
            public String getAlert() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523277340625458L);
                    if (switcher.isSupported) {
                        return (String) switcher.result;
                    }
                }
                return this.alert;
            }

            public String getImgUrl() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523303110429744L);
                    if (switcher.isSupported) {
                        return (String) switcher.result;
                    }
                }
                return this.imgUrl;
            }

            public int getMsgtype() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523285930560052L);
                    if (switcher.isSupported) {
                        return (Integer) switcher.result;
                    }
                }
                return this.msgtype;
            }

            public String getNickname() {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult switcher = SwordProxy.proxy0Arg(this, 523294520494646L);
                    if (switcher.isSupported) {
                        return (String) switcher.result;
                    }
                }
                return this.nickname;
            }

            public void setAlert(String alert) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(alert, this, 523281635592755L).isSupported) {
                    this.alert = alert;
                }
            }

            public void setImgUrl(String imgUrl) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(imgUrl, this, 523307405397041L).isSupported) {
                    this.imgUrl = imgUrl;
                }
            }

            public void setMsgtype(int msgtype) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(msgtype, this, 523290225527349L).isSupported) {
                    this.msgtype = msgtype;
                }
            }

            public void setNickname(String nickname) {
                if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(nickname, this, 523298815461943L).isSupported) {
                    this.nickname = nickname;
                }
            }
        }
    }

}
