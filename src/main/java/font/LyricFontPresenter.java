/*
 * Loads the lyric font list and fetches font download URLs for a view. Each request runs on an IO
 * thread and delivers its result on the main thread. attachView must run first, because every load
 * and download calls methods on the stored view. loadFirstPage refills the shared fonts list and
 * advances pageIndex when more pages remain. downloadFont and downloadFontWithFlag differ only in
 * the request they send. Every subscription goes into one CompositeSubscription that release
 * clears, and each load or download opens an ApmReporter report that its callbacks close with a
 * result.
 */
package font;

import android.text.TextUtils;

import com.zaltatro.android.app.common.base.BasePresenter;
import com.zaltatro.android.app.player.domain.menu.font.api.FontDownloadUrlResult;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.app.player.domain.menu.font.share.ICalroVioFontView;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import app.stat.apm.ApmReporter;
import app.user.CommonEnvManager;
import lyric.font.LyricFontRequests;
import netapm.NetApmData;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 歌词字体展示Presenter（MVP 模式的 P 层）
 *
 */
public class LyricFontPresenter implements BasePresenter<ICalroVioFontView> {
    /**
     * Set only by attachView. The load and download methods call it directly, so they rely on
     * attachView having run.
     */
    private ICalroVioFontView view;
    /**
     * The 1-based number of the next page to fetch. loadFirstPage resets it to 1 and raises it
     * only when the returned fonts fall short of the server total.
     */
    private int pageIndex = 1;
    /**
     * Holds the fonts currently shown. Each successful first-page load replaces it wholesale
     * rather than appending to it.
     */
    private List<FontRequestResult.DataBean.FontsBean> fonts = new ArrayList<>();
    /** The requests still running; release drops them. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(ICalroVioFontView view) {
        // If the switch is set and the proxy handles this call, the view is not stored.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 94832879308303L).isSupported) {
            return;
        }
        this.view = view;
    }

    /** Drops the requests still running, so no callback reaches a view that has gone away. */
    @Override
    public void release() {
        // clear() unsubscribes everything held but leaves the composite usable, so later loads can
        // still add to it.
        subscriptions.clear();
    }

    /**
     * 加载第一页字体列表
     */
    public void loadFirstPage() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94837174276104L).isSupported) {
            return;
        }
        // Opens the play report. Each branch of onNext, and onError, closes it with one
        // reportPlayResult call.
        ApmReporter.startPlayReport("2");
        view.showLoadingView();
        // Reset before the request, so the page sent is 1 whatever earlier loads left behind.
        pageIndex = 1;
        // Requests page 1 with a page size of 25. The callbacks are observed on the main thread,
        // where the view can be touched.
        subscriptions.add(LyricFontRequests.getFontList2(0, pageIndex, 25)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<FontRequestResult>>() {
                    @Override
                    public void onNext(Response<FontRequestResult> response) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 94867239047183L).isSupported) {
                            return;
                        }
                        // A null response, a failed HTTP status or missing body, and a nonzero
                        // errcode all fall back to the view's cached fonts. A valid answer with no
                        // data or no fonts shows the empty view instead.
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                FontRequestResult result = response.body();
                                if (result.getErrcode() == 0) {
                                    if (result.getData() != null) {
                                        // This local list shadows the field, which is why the
                                        // field is reached as LyricFontPresenter.this.fonts below.
                                        List<FontRequestResult.DataBean.FontsBean> fonts = result.getData().getFonts();
                                        if (fonts != null && !fonts.isEmpty()) {
                                            ApmReporter.reportPlayResult(true, null);
                                            // Clearing first makes the shown list exactly this
                                            // page instead of growing on repeated first-page
                                            // loads.
                                            LyricFontPresenter.this.fonts.clear();
                                            LyricFontPresenter.this.fonts.addAll(fonts);
                                            view.showFontList(LyricFontPresenter.this.fonts);
                                            // With a total of 60 and 25 fonts returned, 25 < 60,
                                            // so pageIndex becomes 2 for a following page. With a
                                            // total of 20 and 20 fonts, the list is complete and
                                            // refreshFontList is called instead.
                                            if (LyricFontPresenter.this.fonts.size() >= result.getData().getTotal()) {
                                                view.refreshFontList();
                                            } else {
                                                pageIndex ++;
                                            }
                                        } else {
                                            // Each failure branch reports its own code and number,
                                            // so the empty-fonts, missing-data, errcode, HTTP and
                                            // null-response cases can be told apart.
                                            ApmReporter.reportPlayResult(false, new NetApmData("E5", "801", 3));
                                            view.showEmptyView();
                                        }
                                    } else {
                                        ApmReporter.reportPlayResult(false, new NetApmData("E5", "801", 2));
                                        view.showEmptyView();
                                    }
                                } else {
                                    // The server's errcode goes into the report as a string.
                                    ApmReporter.reportPlayResult(false, new NetApmData("E5", String.valueOf(result.getErrcode()), 4));
                                    view.loadCachedFonts();
                                }
                            } else {
                                ApmReporter.reportPlayResult(false, Utils.buildApmDataFromResponse(response));
                                view.loadCachedFonts();
                            }
                        } else {
                            ApmReporter.reportPlayResult(false, new NetApmData("E5", "800", 1));
                            view.loadCachedFonts();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Completion needs no work beyond the proxy check, whose result is not
                        // used; outcomes are handled in onNext or onError.
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy0Arg(this, 94862944079886L).isSupported;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and upstream exceptions end here and, like server
                        // failures, fall back to the cached fonts.
                        ApmReporter.reportPlayResult(false, Utils.buildErrorApmData(e));
                        view.loadCachedFonts();
                    }
                }));
    }

    /**
     * 下载字体
     *
     * @param fontBean 字体
     */
    public void downloadFont(FontRequestResult.DataBean.FontsBean fontBean, boolean isPlaying, boolean requestBlocked) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fontBean, isPlaying, requestBlocked, this, 94850059177995L).isSupported) {
            return;
        }
        ApmReporter.startDownloadReport("2");
        // This loading dialog is dismissed first thing in both onNext and onError, so no outcome
        // leaves it open.
        view.showLoadingDialog();
        // Uses the preview URL request, keyed by the font id and the current user id. Unlike
        // downloadFontWithFlag, isPlaying is not passed to it.
        subscriptions.add(LyricFontRequests.getFontDownloadUrlPreview(fontBean.getId(), CommonEnvManager.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<FontDownloadUrlResult>>() {
                    @Override
                    public void onNext(Response<FontDownloadUrlResult> response) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 94884418916875L).isSupported) {
                            return;
                        }
                        view.dismissLoadingDialog();
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                FontDownloadUrlResult result = response.body();
                                if (result.getErrcode() == 0) {
                                    // Success needs errcode 0 and a non-empty URL. A zero errcode
                                    // with no data or an empty URL is treated as a failure and
                                    // shows the generic retry message.
                                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getUrl())) {
                                        ApmReporter.reportDownloadResult(true, null);
                                        view.onDownloadUrlReady(fontBean, result);
                                    } else {
                                        view.showMessage("网络异常，请重试");
                                        ApmReporter.reportDownloadResult(false, new NetApmData("E5", "803", 10));
                                    }
                                } else {
                                    // Every nonzero errcode is reported before the view reacts.
                                    // 87004 hands the font and requestBlocked to
                                    // handleFontPayment, 87006 shows the expired-cooperation
                                    // message, and any other code shows the retry message.
                                    ApmReporter.reportDownloadResult(false, new NetApmData("E5", String.valueOf(result.getErrcode()), 11));
                                    if (result.getErrcode() == 87004) {
                                        view.handleFontPayment(fontBean, requestBlocked);
                                    } else if (result.getErrcode() == 87006) {
                                        view.showMessage("该字体合作已到期");
                                    } else {
                                        view.showMessage("网络异常，请重试");
                                    }
                                }
                            } else {
                                ApmReporter.reportDownloadResult(false, Utils.buildApmDataFromResponse(response));
                                view.showMessage("网络异常，请重试");
                            }
                        } else {
                            ApmReporter.reportDownloadResult(false, new NetApmData("E5", "802", 9));
                            view.showMessage("网络异常，请重试");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy0Arg(this, 94880123949578L).isSupported;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError can arrive without onNext having run, so the dialog has to be
                        // dismissed here too.
                        ApmReporter.reportDownloadResult(false, Utils.buildErrorApmData(e));
                        view.dismissLoadingDialog();
                        view.showMessage("网络异常，请重试");
                    }
                }));
    }

    /**
     * 下载字体
     *
     * @param fontBean 字体
     */
    public void downloadFontWithFlag(FontRequestResult.DataBean.FontsBean fontBean, boolean isPlaying, boolean requestBlocked) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(fontBean, isPlaying, requestBlocked, this, 94845764210698L).isSupported) {
            return;
        }
        ApmReporter.startDownloadReport("2");
        view.showLoadingDialog();
        // Passes isPlaying along with the font id and user id to the non-preview URL request. The
        // response is handled just as in downloadFont.
        subscriptions.add(LyricFontRequests.getFontDownloadUrl(fontBean.getId(), CommonEnvManager.getUserId(), isPlaying)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<FontDownloadUrlResult>>() {
                    @Override
                    public void onNext(Response<FontDownloadUrlResult> response) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 94875828982281L).isSupported) {
                            return;
                        }
                        view.dismissLoadingDialog();
                        if (response != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                FontDownloadUrlResult result = response.body();
                                if (result.getErrcode() == 0) {
                                    if (result.getData() != null && !TextUtils.isEmpty(result.getData().getUrl())) {
                                        ApmReporter.reportDownloadResult(true, null);
                                        view.onDownloadUrlReady(fontBean, result);
                                    } else {
                                        view.showMessage("网络异常，请重试");
                                        ApmReporter.reportDownloadResult(false, new NetApmData("E5", "803", 10));
                                    }
                                } else {
                                    ApmReporter.reportDownloadResult(false, new NetApmData("E5", String.valueOf(result.getErrcode()), 11));
                                    if (result.getErrcode() == 87004) {
                                        view.handleFontPayment(fontBean, requestBlocked);
                                    } else if (result.getErrcode() == 87006) {
                                        view.showMessage("该字体合作已到期");
                                    } else {
                                        view.showMessage("网络异常，请重试");
                                    }
                                }
                            } else {
                                ApmReporter.reportDownloadResult(false, Utils.buildApmDataFromResponse(response));
                                view.showMessage("网络异常，请重试");
                            }
                        } else {
                            ApmReporter.reportDownloadResult(false, new NetApmData("E5", "802", 9));
                            view.showMessage("网络异常，请重试");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches1 != null) {
                            boolean isSupported = SwordProxy.proxy0Arg(this, 94871534014984L).isSupported;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApmReporter.reportDownloadResult(false, Utils.buildErrorApmData(e));
                        view.dismissLoadingDialog();
                        view.showMessage("网络异常，请重试");
                    }
                }));
    }
}
