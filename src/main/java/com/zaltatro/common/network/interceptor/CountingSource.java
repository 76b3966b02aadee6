/*
 * Okio Source that forwards reads to the wrapped source, keeps a running byte total, and on close
 * passes that total to the owning body's interceptor as the download size for the request.
 */
package com.zaltatro.common.network.interceptor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okio.Buffer;
import okio.Timeout;

import java.io.IOException;

import javax.annotation.Nonnull;

import okio.Source;

import app.context2.AppState;

class CountingSource implements Source {

	/**
	 * Sum of positive read results; the end-of-stream value of -1 is never added.
	 */
	long bytesRead;
	Source source;

	final CountingResponseBody owner;

	CountingSource(CountingResponseBody owner, Source source) {
		this.owner = owner;
		this.source = source;
	}

	/**
	 * 被调用的场景是使用流读取的时候
	 */
	@Override
	public void close() throws IOException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 393728243217447L);
			if (swordResult.isSupported) {
				return;
			}
		}
		// The total is reported only after the underlying source closes without throwing, and
		// never in the support process.
		source.close();
		if (AppState.isSupportProcess()) {
			return;
		}
		owner.interceptor.reportFromInner(owner.listener, owner.stackHash,
				bytesRead);
	}

	@Override
	public long read(@Nonnull Buffer sink, long byteCount)
			throws IOException {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy2Arg(sink, byteCount, this, 393719653282853L);
			if (swordResult.isSupported) {
				return (long) swordResult.result;
			}
		}
		// This local shadows the field, which is why the next line needs the explicit this.
		long bytesRead = source.read(sink, byteCount);
		if (bytesRead > 0) {
			this.bytesRead += bytesRead;
		}
		return bytesRead;
	}

	@Override
	public Timeout timeout() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult swordResult = SwordProxy.proxy0Arg(this, 393723948250150L);
			if (swordResult.isSupported) {
				return (Timeout) swordResult.result;
			}
		}
		return source.timeout();
	}
}
