package app.share.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.context2.AppState;
import app.share.apm.ShareItem2;
import app.stats2.ShareStats;

import com.zaltatro.android.share.countersign.delegate.MusicQueeuShareList;
import com.zaltatro.common.R;
import com.zaltatro.common.share.lvcallback.ShareAppPreCallback;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.share.entity.RankList;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entity.ShareWebEntity;

import java.util.List;

/**
 * Share item whose channel methods are mostly empty. Only setEnabled, setHandler, getStatus and
 * shareToWeibo change any state or show anything.
 */
public class ShareCallbackAdapter extends ShareItem2 {

    private boolean listMode;

    /** Set when a share list (playlist, album, rank) is shared, as WeiXinShareHelper.setListMode. */
    public ShareCallbackAdapter setListMode(boolean listMode) {
        this.listMode = listMode;
        return this;
    }

    /** Set when a share delegate starts the share (as WeiXinShareHelper.setFromDelegate). */
    private boolean fromDelegate;

    public ShareCallbackAdapter setFromDelegate(boolean fromDelegate) {
        this.fromDelegate = fromDelegate;
        return this;
    }


	private Activity activity;
	private Handler handler;
	private ShareStats shareDelegate = null;

	public ShareCallbackAdapter(final Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	public ShareCallbackAdapter setEnabled(boolean status) {
        enabled = status;
        return this;
    }

	@Override
	public int getStatus() {
		// Fixed at 5 for every instance, whatever enabled or the handler hold.
		return 5;
	}

	public void handleShare(Activity activity, String shareName, String shareContent) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	public void setHandler(Handler handler) {

		this.handler = handler;
	}

	public void shareSong(ShareBack result, Activity activity, ShareSong shareSong, String not, ShareStats delegate) {

	}

	public void shareImage(String not, String message) {

	}

	/** Image with its link (CalroVioDelegate's lyric poster); empty like the other channel methods here. */
	public void shareImage(Activity activity, String imagePath, String url) {

	}

	/** Music card image with its link; empty like the other channel methods here. */
	public void shareCardImage(String imagePath, String url) {

	}

	public void shareWeb(String not, String message, String message2) {

	}

	public void shareList(ShareBack result, Activity activity, ShareList shareList, ShareAppPreCallback shareConfig) {

	}

	public void shareText(String not, String message) {

	}

	 /**
	  * Same as shareWithOptions with directInstall false.
	  */
	 public void shareWithDefault(Activity activity, String from, String singerName, String songName, String picUrl) {
	     shareWithOptions(activity, from, singerName, songName, picUrl, false);
	 }
	 
	public void shareWithOptions(Activity activity, String from, String singerName, String songName, String picUrl, boolean directInstall) {

	}

    /**
     * delegate must be non-null, since setChannel is called on it unconditionally.
     */
    public void shareToWeibo(Activity activity, ShareWebEntity entity,
            ShareStats delegate) {
        // The delegate is kept and tagged "weibo" before the URL check, so the channel is set even
        // when sharing is refused.
        this.shareDelegate = delegate;
        delegate.setChannel("weibo");
        // An empty built URL only shows a toast through the application context, not the passed
        // activity. Nothing else happens on either branch.
        if (TextUtils.isEmpty(entity.buildShareUrl())) {
            ToastUtil.showToastById(AppState.getContext(), R.string.share_pc_default_list_cannot_share);
        }
    }

	public void shareMultiple(Activity activity, String from, String singerName, List<String> picList, String songName) {

	}

	public void shareUrl(String not, String message) {

	}

	public void shareWithIcon(Activity activity, int iconId, String from, String singerName, String songName, String picUrl) {

	}

	public void shareVideo(String songName, String singerName, String picUrl, String from) {

	}

	public void shareCountersign(Activity activity, MusicQueeuShareList shareList) {

	}

	public void shareRank(ShareBack result, RankList shareList) {

	}

	/**
	 * Web page to Weibo; empty like the other channel methods of this adapter.
	 */
	public void shareWebPage(Activity activity, String contentType, String title, String linkUrl, String description) {

	}

	public void shareLink(Activity activity, String name, String linkUrl) {
		
	}

	/**
	 * Local image file with its title, text and description (PlaylistShareDelegate's cover);
	 * empty like the other channel methods here.
	 */
	public void shareLocalImage(String imagePath, String title, String text, String description) {

	}

	/**
	 * A PC default list page (index, name, link, icon) to the named channel; empty like the other
	 * channel methods here.
	 */
	public void sharePcList(Activity activity, int pageIndex, String pageName, String pageLink, String pageIcon, String channel) {

	}

}
