/*
 * Wraps the static calls of app.comment.api.CommentApi in a singleton that validates arguments and
 * post-processes each response Observable. Each public method first checks its required ids. If
 * one is empty, it returns Observable.error and no request is made. It then maps the raw result: a
 * null result throws RuntimeException. Seven methods also treat any status other than 1 as failure
 * and throw ErrorCodeException with the server's code and message. Exceptions thrown inside map
 * reach subscribers through onError. replyCmt and replyCmtWithQuote skip the status check and emit
 * any non-null result.
 */
package comment;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.modulecmt.impl.sdk.model.BaseCmtResult;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;
import com.zaltatro.modulecmt.impl.sdk.model.CmtNum;
import com.zaltatro.modulecmt.impl.sdk.model.CmtsResult;
import com.zaltatro.modulecmt.impl.sdk.model.LikeResult;
import com.zaltatro.modulecmt.impl.sdk.model.ReplyCmtResult;

import app.error4.ErrorCodeException;
import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CommentApi {
    /**
     * Created eagerly at class load; with the private constructor this is the only instance.
     */
    private static final CommentApi instance = new CommentApi();

    private CommentApi() {
    }

    public static CommentApi getInstance() {
        return instance;
    }


    /**
     * 回复评论
     *
     * @param cmtId   评论id
     * @param userId  评论用户用户id
     * @param content 评论内容
     */
    public Observable<ReplyCmtResult> replyCmt(String mixId, final String cmtId,
                                               final String userId, final String content, final long tag, final String ext) {
        // userId is not required here, unlike in deleteCmt. String concatenation renders null
        // arguments as the text null in the error message.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(content) || TextUtils.isEmpty(ext) || TextUtils.isEmpty(mixId)) {
            return Observable.error(new Exception("arg has empty" + cmtId + " " + userId + " " + content + " " + ext));
        }
        // No status check follows, so a non-null ReplyCmtResult reporting failure is still emitted
        // as a normal item; callers must inspect it themselves.
        return app.comment.api.CommentApi.postComment(mixId, cmtId, userId, content, tag, ext)
                .map(new Func1<ReplyCmtResult, ReplyCmtResult>() {
                    @Override
                    public ReplyCmtResult call(ReplyCmtResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        return result;
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param cmtId   评论id
     * @param userId  评论用户用户id
     * @param tokenId 用于鉴权用的tokenId
     */
    public Observable<Boolean> deleteCmt(String mixId, final String cmtId, final String userId,
                                         final String tokenId) {
        // tokenId is not validated and is forwarded as given, even when empty.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(mixId)) {
            return Observable.error(new Exception("arg has empty" + cmtId + " " + userId));
        }
        return app.comment.api.CommentApi.deleteComment(mixId, cmtId, userId, tokenId)
                .map(new Func1<BaseCmtResult<String>, Boolean>() {
                    @Override
                    public Boolean call(BaseCmtResult<String> result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        // Status 1 is the only success value. The emitted Boolean is therefore
                        // always true, and every failure arrives as an error rather than as false.
                        if (result.getStatus() != 1) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMsg());
                        }
                        return true;
                    }
                });
    }


    /**
     * 获取评论数量
     *
     * @param cmtId   评论id
     * @param userId  评论用户用户id
     */
    public Observable<CmtNum> getCmtNum(String mixId, final String cmtId,
                                        final String userId) {
        // Proceeds when at least one of cmtId and userId is present. Example: mixId "m", cmtId ""
        // and userId "u" passes; cmtId "" and userId "" fails.
        if (TextUtils.isEmpty(mixId) || (TextUtils.isEmpty(cmtId) && TextUtils.isEmpty(userId))) {
            return Observable.error(new Exception("arg all empty" + cmtId + " " + userId));
        }
        // The count endpoint takes a list of pairs; only one pair is sent, so only the first
        // returned count is used below.
        List<Pair<String, String>> Cmtpairs = new ArrayList<>();
        Cmtpairs.add(Pair.create(cmtId, userId));
        return app.comment.api.CommentApi.getCommentCounts(mixId, Cmtpairs)
                .map(new Func1<BaseCmtResult<List<CmtNum>>, CmtNum>() {
                    @Override
                    public CmtNum call(BaseCmtResult<List<CmtNum>> result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        // A missing or empty data list counts as failure even when status is 1,
                        // which also guarantees that get(0) below has an element.
                        if (result.getStatus() != 1 || result.getData() == null || result.getData().isEmpty()) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMsg());
                        }
                        return result.getData().get(0);
                    }
                });
    }

    /**
     * 获取评论列表
     *
     * @param cmtId   评论id
     */
    public Observable<CmtsResult> getCmtList(String mixId, final String cmtId,
                                             final int page, final int pageSize) {
        // The message mentions only mixid, but the same error is returned when cmtId is the empty
        // argument.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(mixId)) {
            return Observable.error(new Exception("mixid is empty"));
        }
        return app.comment.api.CommentApi.getComments(mixId, cmtId, page, pageSize)
                .map(new Func1<CmtsResult, CmtsResult>() {
                    @Override
                    public CmtsResult call(CmtsResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        if (result.getStatus() != 1) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMessage());
                        }
                        // The switch is read from ConfigManager2 on every response, with 0 as the
                        // default. When it is 0 or absent, every comment in the page is marked
                        // with setIsCurrentAComment(true), mutating the result in place. Any other
                        // value leaves the flags as the server sent them.
                        if (ConfigManager2.getInstance().getInt(new ConfigKey("listen.switch.cylevel.common_cmt_judge"), 0) == 0) {
                            List<Cmt> list = result.getList();
                            if (!CollectionUtils.isEmpty(list)) {

                                for (Cmt cmt : list) {
                                    cmt.setIsCurrentAComment(true);
                                }
                            }
                        }

                        return result;
                    }
                });
    }



    /**
     * 获取评论列表
     *
     * @param cmtId   评论id
     * @param tokenId 用于鉴权用的tokenId
     * @param userId  评论用户用户id
     */
    public Observable<CmtsResult> getReplyCmtList(String mixId, final String cmtId, final String tokenId, final String userId,
                                             final int page, final int pageSize) {
        // Requires cmtId and mixId, plus at least one of tokenId and userId. Example: tokenId ""
        // with userId "u" passes.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(mixId) ||(TextUtils.isEmpty(tokenId)&&TextUtils.isEmpty(userId) )) {
            return Observable.error(new Exception("mixid is empty"));
        }
        return app.comment.api.CommentApi.getNewestComments(mixId, cmtId, tokenId, userId, page, pageSize)
                .map(new Func1<CmtsResult, CmtsResult>() {
                    @Override
                    public CmtsResult call(CmtsResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        if (result.getStatus() != 1) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMessage());
                        }
                        return result;
                    }
                });
    }

    /**
     * 获取点赞/回复列表
     *
     * @param cmtId   评论id
     * @param tokenId 用于鉴权用的tokenId
     * @param isHot 热序 最新排序
     */
    public Observable<CmtsResult> getCmtsByOrder(String mixId, final String cmtId, final String tokenId,
                                                 final boolean isHot, final int page, final int pageSize) {
        // Unlike getReplyCmtList, tokenId is mandatory here and userId is not taken at all.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(mixId)) {
            return Observable.error(new Exception("mixid is empty or tid is empty"));
        }
        return app.comment.api.CommentApi.getReplies(mixId, cmtId, tokenId, isHot, page, pageSize)
                .map(new Func1<CmtsResult, CmtsResult>() {
                    @Override
                    public CmtsResult call(CmtsResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        // A null list is treated as failure, so subscribers may call getList()
                        // without a null check; the list can still be empty.
                        if (result.getStatus() != 1 || result.getList() == null) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMessage());
                        }
                        return result;
                    }
                });
    }

    /**
     * 获取评论列表(简要版本)
     *
     * 开启日志时，参数为空也会发起请求。
     *
     * @param cmtId   评论id
     */
    public Observable<CmtsResult> getCmtListSimple(String mixId, final String cmtId, final int page,
                                                   final int pageSize) {
        // The guard applies only while DebugLog.anyLogEnabled is false. Example: mixId "" with
        // logging off yields the error, while the same call with logging on reaches
        // getStarComments with the empty mixId.
        if ((TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(mixId)) && !DebugLog.anyLogEnabled)
            return Observable.error(new Exception("mixid is empty"));
        return app.comment.api.CommentApi.getStarComments(mixId, cmtId, page, pageSize)
                .map(new Func1<CmtsResult, CmtsResult>() {
                    @Override
                    public CmtsResult call(CmtsResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        if (result.getStatus() != 1) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMessage());
                        }
                        return result;
                    }
                });
    }


    /**
     * 点赞 取消点赞
     *
     * @param cmtId   评论id
     * @param tokenId 用于鉴权用的tokenId
     * @param islike  是否点赞
     */
    public Observable<Boolean> likeCmt(String mixId, final String cmtId, final String tokenId, final String islike, final boolean except2) {
        // islike is a String that is forwarded unchecked, and except2 is passed straight through.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(mixId)) {
            return Observable.error(new Exception("arg has empty" + cmtId + " " + tokenId));
        }
        return app.comment.api.CommentApi.likeComment(mixId, cmtId, tokenId, islike, except2)
                .map(new Func1<LikeResult, Boolean>() {
                    @Override
                    public Boolean call(LikeResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        if (result.getStatus() != 1) {
                            throw new ErrorCodeException(result.getErrCode(), result.getMsg());
                        }
                        // Emits result.isLike() from the response rather than echoing the islike
                        // argument.
                        return result.isLike();
                    }
                });
    }


    /**
     * 回复评论
     *
     * @param cmtId        评论id
     * @param userId       评论用户用户id
     * @param content      评论内容
     * @param quoteId      被引用评论的id
     * @param quoteContent 被引用评论的内容
     */
    public Observable<ReplyCmtResult> replyCmtWithQuote(String mixId, final String cmtId,
                                                        final String userId, final String content, final String quoteId,
                                                        final String quoteContent, final long tag, final String ext) {
        // quoteId is required, but quoteContent is not checked and may be empty or null.
        if (TextUtils.isEmpty(cmtId) || TextUtils.isEmpty(content) || TextUtils.isEmpty(quoteId) || TextUtils.isEmpty(ext) || TextUtils.isEmpty(mixId)) {
            return Observable.error(new Exception("arg has empty" + cmtId + " " + userId + " " + content + " " + quoteId + " " + ext));
        }
        // As in replyCmt, only a null result fails; a non-null result is passed through regardless
        // of its status.
        return app.comment.api.CommentApi.postReply(mixId, cmtId, userId, content, quoteId, quoteContent, tag, ext)
                .map(new Func1<ReplyCmtResult, ReplyCmtResult>() {
                    @Override
                    public ReplyCmtResult call(ReplyCmtResult result) {
                        if (result == null) {
                            throw new RuntimeException("result is null");
                        }
                        return result;
                    }
                });
    }

}
