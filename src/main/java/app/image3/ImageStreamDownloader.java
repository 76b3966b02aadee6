/*
 * Downloads an image URI into memory and serves it back as an input stream. downloadStream builds
 * a GET request for the URI and hands it to the shared NetworkManager together with a
 * StreamCollector. The collector's handler copies the response body through a pooled buffer into
 * one byte array and reports progress to the copy listener. That array is then wrapped in a
 * ByteArrayInputStream. Each method first checks switches3 and returns the proxy's result when the
 * proxy reports support.
 */
package app.image3;

import android.content.Context;

import com.zaltatro.android.app.uiloader.core.download.BaseStreamDownloader;
import com.zaltatro.android.app.uiloader.utils.UILUtils.CopyListener;
import com.zaltatro.common.network.AbsHttpClient.IContentBytes;
import com.zaltatro.common.network.AbsHttpClient.IStreamHandler;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import bytepool.AppConfig;

import bytepool.BatchPhase;

import org.apache.http.HttpEntity;

public class ImageStreamDownloader extends BaseStreamDownloader {
	/**
	 * Capacity given to the BatchPhase pool created for each download; the reads themselves borrow
	 * 1024-byte chunks.
	 */
	private final static int BUFFER_SIZE = 4096;

	public ImageStreamDownloader(Context context) {
		super(context);
	}

	@Override
	public InputStream downloadStream(String imageUri, Object extra, CopyListener copyListener) throws IOException {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult proxyResult = SwordProxy.proxy3Arg(imageUri, extra, copyListener, this, 231434313121308L);
			if (proxyResult.isSupported) {
				return (InputStream)proxyResult.result;
			}
		}

		byte[] imageBuff = null;
		try {
			NetworkManager mm = NetworkManager.getInstance();
			ImageRequest request = new ImageRequest(imageUri);
			BatchPhase pool = new BatchPhase(BUFFER_SIZE);
			StreamCollector collector = new StreamCollector(pool, copyListener);
			mm.requestStream(request, collector);
			imageBuff = collector.getResult();
			// If readStream ran out of memory, imageBuff is null, so this constructor throws
			// NullPointerException and the catch below makes the method return null.
			InputStream is = new ByteArrayInputStream(imageBuff);
			return is;
		} catch (Exception e) {
			// Every exception is printed and swallowed, so callers get null rather than a thrown
			// IOException.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GET request with no body that returns the URL exactly as given.
	 */
	static class ImageRequest extends RequestBase {
		private String url;

		public ImageRequest(String url) {
			this.url = url;
		}

		@Override
		public String getUrl() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 231430018154011L);
				if (proxyResult.isSupported) {
					return (String)proxyResult.result;
				}
			}

			return this.url;
		}

		@Override
		public String getRequestModuleName() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 231425723186714L);
				if (proxyResult.isSupported) {
					return (String)proxyResult.result;
				}
			}

			return "uil-loadImage";
		}

		@Override
		public String getRequestType() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 231421428219417L);
				if (proxyResult.isSupported) {
					return (String)proxyResult.result;
				}
			}

			return "GET";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 231417133252120L);
				if (proxyResult.isSupported) {
					return (HttpEntity)proxyResult.result;
				}
			}

			return null;
		}

	}

	static class StreamCollector implements IStreamHandler {
		private BatchPhase buffer;

		private CopyListener listener;

		/**
		 * Stays null until handlerStream runs, and is null again if that read ran out of memory.
		 */
		private byte[] result = null;

		public StreamCollector(BatchPhase pool, CopyListener listener) {
			this.buffer = pool;
			this.listener = listener;
		}

		private void notifyProgress(int current, long total) {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy2Arg(current, total, this, 231382773513240L);
				if (proxyResult.isSupported) {
					return;
				}
			}

			// The listener is optional, and total is narrowed to int before it is passed on.
			if (this.listener != null) {
				this.listener.onCopyProgress(current, (int)total);
			}
		}

		public byte[] getResult() {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 231374183578142L);
				if (proxyResult.isSupported) {
					return (byte[])proxyResult.result;
				}
			}

			return this.result;
		}

		// Reads the whole stream through a pooled buffer; returns null when memory runs out.
		private byte[] readStream(InputStream is, long total, IContentBytes contentBytes) throws IOException {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy3Arg(is, total, contentBytes, this, 231378478545439L);
				if (proxyResult.isSupported) {
					return (byte[])proxyResult.result;
				}
			}

			AppConfig os = new AppConfig(this.buffer);
			// An unknown or non-positive length falls back to 30 KB, used only for progress. For
			// example, after 4096 bytes of such a stream the listener sees 4096 of 30720, and the
			// count can go past the total.
			if (total <= 0L) {
				total = 30L * 1024;// 30k
			}

			byte[] buffer = null;

			try {
				// A 1024-byte chunk is borrowed from the pool and must be returned through release
				// in the finally block.
				buffer = this.buffer.acquire(1024);
				int cnt = 0;

				while(true) {
					int len = is.read(buffer);
					if (len == -1) {
						break;
					}

					// cnt is the running byte count passed to progress, and contentBytes, when
					// given, is told the size of each chunk.
					cnt += len;
					if (contentBytes != null) {
						contentBytes.addBytes(len);
					}

					os.write(buffer, 0, len);
					this.notifyProgress(cnt, total);
				}
				return os.toByteArray();
			} catch (OutOfMemoryError e) {
				return null;
			} finally {
				// The input stream is closed on every path; a failure to close is only logged when
				// debug logging is on.
				try {
					is.close();
				} catch (IOException e) {
					if (DebugLog.anyLogEnabled) {
						DebugLog.logDebug("Error occured when calling InputStream.close()");
					}
				}

				this.buffer.release(buffer);
				os.close();
			}
		}

		@Override
		public void handlerStream(InputStream inputStream, long length, IContentBytes contentBytes) throws Exception {
			if (SwordSwitches.switches3 != null) {
				SwordProxyResult proxyResult = SwordProxy.proxy3Arg(inputStream, length, contentBytes, this, 231369888610845L);
				if (proxyResult.isSupported) {
					return;
				}
			}

			// The result is kept for getResult, which downloadStream reads after requestStream
			// returns.
			this.result = this.readStream(inputStream, length, contentBytes);
		}
	}

}
