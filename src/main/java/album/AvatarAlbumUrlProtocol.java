/*
 * Resolves the cover image URL for one filename, either by a filename lookup or by album id, and
 * keeps the answer in the inherited fields. The primary filename is always used.
 */
package album;

import android.content.Context;
import android.text.TextUtils;

import album.AlbumInfoFetcher.AlbumInfo;
import app.alarm.store.AdConfig;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Hashtable;

public class AvatarAlbumUrlProtocol extends AlbumUrlProtocol {

	public AvatarAlbumUrlProtocol(Context context, String filename, int aid) {
		super(aid, filename, context);
		this.useAltFilename = false;
	}

	/**
	 * 根据filename获取专辑cover
	 * 
	 * @param timeout 非 0 时设置请求超时
	 */
	public String fetchAlbumImageUrl(int timeout) {
		// Returns null for an empty filename and, through the empty if branch, for anyone who is
		// not an ad-free user on a legacy special device.
		if (TextUtils.isEmpty(filename)) {
			return null;
		}
        if (AdConfig.isAdFreeUser() && SystemUtils.isLegacySpecialDevice(context)) {
        } else {
            return null;
        }
		try {
			// A non-positive id sends the POST lookup by filename and hash. A positive id goes
			// through AlbumInfoFetcher, and a null result there leaves name and cover unchanged.
			if (albumId <= 0) {

				AlbumRequest request = new AlbumRequest();
				AlbumResponseHandler responseHandler = new AlbumResponseHandler();
				Hashtable<String, Object> param = buildParams();
				request.setParams(param);

				if (timeout != 0) {
					networkManager.setTimeout(timeout);
				}
				networkManager.request(request, responseHandler);
			} else {
				AlbumInfoFetcher fetcher = new AlbumInfoFetcher(context);
				AlbumInfo albumInfo = fetcher.fetchAlbum(networkManager,
						albumId, timeout);
				if (albumInfo != null) {
					this.albumIdText = String.valueOf(albumInfo.albumId);
					this.albumName = albumInfo.albumName;
					this.cover = albumInfo.imgUrl;
				}
			}
			// resultUrl takes the current cover whichever branch ran; an exception skips this
			// line, so the earlier resultUrl is returned.
			this.resultUrl = cover;
		} catch (Exception e) {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("AvatarAlbumUrlProtocol",
						"getAlbumImgUrl err:" + e.getMessage());
			}
			DebugLog.reportException(e);
		} finally {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("AvatarAlbumUrlProtocol",
						"getAlbumImgUrl end:" + resultUrl);
			}

		}

		return this.resultUrl;
	}

}
