/*
 * Wraps comment API calls for a fragment: replying, replying with a quote, deleting, liking and
 * loading comment lists. Each call first checks the network and, when it is down, hands "net err"
 * to the failure callback without sending a request; otherwise it shows the progress dialog
 * (except loadComments), cancels the previous request of the same kind, subscribes on the io
 * scheduler and delivers results on the main thread. Each kind keeps its own Subscription field,
 * which its subscriber clears on a result or error and release() cancels, so this instance has at
 * most one request of each kind pending.
 */
package app.comment;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.modulecmt.impl.sdk.model.CmtsResult;
import com.zaltatro.modulecmt.impl.sdk.model.ReplyCmtResult;

import comment.CommentApi;
import app.error4.ErrorCodeException;
import subscriber.ResultSubscriber;
import app.account3.SubscriptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentManager {
    /**
     * One handle per request kind, null when none is pending: cmtsSubscription serves
     * loadComments, checkSubscription deleteComment and praiseSubscription likeComment.
     */
    private Subscription cmtsSubscription;
    private Subscription praiseSubscription;
    private Subscription checkSubscription;
    /**
     * replySubscription belongs to reply and replyCmtSubscription to replyWithQuote, so the two
     * kinds of reply never cancel each other.
     */
    private Subscription replySubscription;
    private Subscription replyCmtSubscription;
    private Subscription cmtsListSubscription;

    /**
     * 默认的签名
     */
    private String signature = "YOUR_COMMENT_SIGNATURE";

    /**
     * Posts a reply to a resource; the sub user id comes from the fragment's arguments under
     * "user_id", or 0 when there are no arguments or the key is absent.
     */
    public void reply(final DelegateFragment fragment, String resId, String resType,
                  String userId, final String content, final Action1<ReplyCmtResult> success,
                  final Action1<Throwable> failure) {
        // Checked before the dialog is shown, so the offline path never has to dismiss it.
        if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
            failure.call(new Exception("net err"));
            return;
        }
        fragment.showProgressDialog();
        // Done before the field is reassigned, so a pending handle is never overwritten without
        // first being cancelled.
        SubscriptionUtils.unsubscribeArray(replySubscription);
        final BaseBundle bundle = fragment.getArguments();
        long subUserId = bundle != null ? bundle.getLong("user_id", 0) : 0;
        replySubscription = CommentApi.getInstance().replyCmt(getSignature(),
                resId, resType, userId, subUserId, content).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ReplyCmtResult>() {
                    @Override
                    public void onNext(ReplyCmtResult cmtResult) {
                        // The field is cleared before the callbacks run, so a later release() or a
                        // new call does not try to cancel a finished request.
                        replySubscription = null;
                        fragment.dismissProgressDialog();
                        success.call(cmtResult);
                        cmtResult.getStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the dialog is dismissed and the failure
                        // callback receives the same throwable.
                        super.onError(e);
                        replySubscription = null;
                        fragment.dismissProgressDialog();
                        failure.call(e);
                    }
                });
    }

    /**
     * Deletes a comment; success receives the Boolean that deleteCmt emits.
     */
    public void deleteComment(final DelegateFragment fragment, String resId, String resType,
                  String userId, final Action1<Boolean> success,
                  final Action1<Throwable> failure) {
        if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
            failure.call(new Exception("net err"));
            return;
        }
        fragment.showProgressDialog();
        // Uses checkSubscription, so a pending delete is cancelled by a newer delete or by
        // release().
        SubscriptionUtils.unsubscribeArray(checkSubscription);
        checkSubscription = CommentApi.getInstance().deleteCmt(getSignature(),
                resId, resType, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean object) {
                        checkSubscription = null;
                        fragment.dismissProgressDialog();
                        success.call(object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        checkSubscription = null;
                        fragment.dismissProgressDialog();
                        failure.call(e);
                        if (e instanceof ErrorCodeException) {
                        }
                    }
                });
    }

    /**
     * 得到签名
     */
    protected String getSignature() {
        // Protected so a subclass can return a signature other than the one stored by
        // setSignature.
        return signature;
    }

    /**
     * Passes isLike to likeCmt unchanged and hands the emitted Boolean to success.
     */
    public void likeComment(final DelegateFragment fragment, String resId, String resType,
                  String userId, boolean isLike, final Action1<Boolean> success,
                  final Action1<Throwable> failure) {
        if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
            failure.call(new Exception("net err"));
            return;
        }
        fragment.showProgressDialog();
        SubscriptionUtils.unsubscribeArray(praiseSubscription);
        praiseSubscription = CommentApi.getInstance().likeCmt(getSignature(), resId,
                resType, userId, isLike).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean object) {
                        praiseSubscription = null;
                        fragment.dismissProgressDialog();
                        success.call(object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        praiseSubscription = null;
                        fragment.dismissProgressDialog();
                        failure.call(e);
                        if (e instanceof ErrorCodeException) {
                        }
                    }
                });
    }

    /**
     * type 为 1 时取回复列表，否则取评论列表
     */
    public Subscription loadComments(int type, final DelegateFragment fragment, String resId, String resType,
                          String userId, int pageNo, int pageSize, final Action1<CmtsResult> success,
                          final Action1<Throwable> failure) {
        // Unlike the other calls, no progress dialog is shown here, so neither callback has one to
        // dismiss.
        if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
            failure.call(new Exception("net err"));
            return null;
        }

        SubscriptionUtils.unsubscribeArray(cmtsSubscription);
        // type 1 uses getReplyCmtList with resType and userId; any other type uses getCmtList,
        // which receives neither, e.g. type 0 loads page pageNo of the plain list.
        Observable<CmtsResult> observable = (type == 1 ?
                CommentApi.getInstance().getReplyCmtList(getSignature(),
                        resId, resType, userId, pageNo, pageSize) :
                CommentApi.getInstance().getCmtList(getSignature(),
                        resId, pageNo, pageSize)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        cmtsSubscription = observable
                .subscribe(new ResultSubscriber<CmtsResult>() {
                    @Override
                    public void onNext(CmtsResult result) {
                        cmtsSubscription = null;
                        success.call(result);
                        // The null check guards only getStatus; success has already received the
                        // result, null included.
                        if (result != null) {
                            result.getStatus();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cmtsSubscription = null;
                        failure.call(e);
                        if (e instanceof ErrorCodeException) {
                        }
                    }
                });
        // The same handle stays in cmtsSubscription, so cancelling it here and calling release()
        // act on one request.
        return cmtsSubscription;
    }

    /**
     * Loads a page of comments for a resource, passing isHot to getCmtsByOrder; its handle is
     * cmtsListSubscription, kept apart from loadComments.
     */
    public void loadCommentsByOrder(final DelegateFragment fragment, String resId, String resType,
                  boolean isHot, int pageNo, int pageSize, final Action1<CmtsResult> success,
                  final Action1<Throwable> failure) {
        if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
            failure.call(new Exception("net err"));
            return;
        }
        fragment.showProgressDialog();
        SubscriptionUtils.unsubscribeArray(cmtsListSubscription);
        cmtsListSubscription = CommentApi.getInstance().getCmtsByOrder(getSignature(),
                resId, resType, isHot, pageNo, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<CmtsResult>() {
                    @Override
                    public void onNext(CmtsResult cmtResult) {
                        cmtsListSubscription = null;
                        fragment.dismissProgressDialog();
                        success.call(cmtResult);
                        cmtResult.getStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cmtsListSubscription = null;
                        fragment.dismissProgressDialog();
                        failure.call(e);
                        if (e instanceof ErrorCodeException) {
                        }
                    }
                });
    }

    /**
     * 释放所有的订阅
     */
    public void release() {
        // Covers all six handles; this is the only place a pending request is cancelled without a
        // new one of the same kind taking its place.
        SubscriptionUtils.unsubscribeArray(cmtsSubscription);
        SubscriptionUtils.unsubscribeArray(praiseSubscription);
        SubscriptionUtils.unsubscribeArray(checkSubscription);
        SubscriptionUtils.unsubscribeArray(replySubscription);
        SubscriptionUtils.unsubscribeArray(replyCmtSubscription);
        SubscriptionUtils.unsubscribeArray(cmtsListSubscription);
    }


    /**
     * 回复评论
     */
    public void replyWithQuote(final DelegateFragment fragment, String resId, String resType,
                  String cmId, String quoteId, String quoteContent, long userId,
                  final String content, final Action1<ReplyCmtResult> success,
                  final Action1<Throwable> failure) {
        // The quoted comment's id and text go out with the new content, and userId here is a long,
        // unlike the String userId taken by reply.
        if (!SystemUtils.checkNetworkState(fragment.getActivity())) {
            failure.call(new Exception("net err"));
            return;
        }
        fragment.showProgressDialog();
        SubscriptionUtils.unsubscribeArray(replyCmtSubscription);
        replyCmtSubscription = CommentApi.getInstance().replyCmtWithQuote(getSignature(), resId, resType,
                cmId, quoteId, quoteContent, userId, content).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ReplyCmtResult>() {
                    @Override
                    public void onNext(ReplyCmtResult cmtResult) {
                        replyCmtSubscription = null;
                        fragment.dismissProgressDialog();
                        success.call(cmtResult);
                        cmtResult.getStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        replyCmtSubscription = null;
                        fragment.dismissProgressDialog();
                        failure.call(e);
                    }
                });
    }

    /**
     * A null or empty value is ignored, so the signature keeps its previous value, starting with
     * the default.
     */
    public void setSignature(String signature) {
        if (!TextUtils.isEmpty(signature)) {
            this.signature = signature;
        }
    }
}
