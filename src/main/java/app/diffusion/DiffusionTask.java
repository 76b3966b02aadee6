/*
 * A mutable record of a diffusion task: name, url, local path, path, type, progress and id. Every
 * getter and setter first checks whether the proxy switch table is set. If the proxy reports the
 * call as supported, a getter returns the proxy's result and a setter returns without writing.
 * name and url start as empty strings and progress and id start at zero, while localPath, path and
 * type start null.
 */
package app.diffusion;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DiffusionTask {
	private String name = "";
	private String url = "";
	private String localPath;
	private long progress = 0;
	private long id = 0;
	private String path;
	private String type;

	public long getId() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy0Arg(this, 428581901808170L);
			// The boxed result is cast straight to Long, so the proxy has to supply a Long for
			// this call.
			if (ret.isSupported)
				return (Long) ret.result;
		}
		return id;
	}

	public String getPath() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy0Arg(this, 428590491742764L);
			if (ret.isSupported)
				return (String) ret.result;
		}
		return path;
	}

	public long getProgress() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy0Arg(this, 428573311873576L);
			if (ret.isSupported)
				return (Long) ret.result;
		}
		return progress;
	}

	public String getName() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy0Arg(this, 428547542069290L);
			if (ret.isSupported)
				return (String) ret.result;
		}
		return name;
	}

	public void setId(long id) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy1Arg(id, this, 428586196775467L);
			// A supported proxy call returns here, so the field keeps its previous value.
			if (ret.isSupported)
				return;
		}
		this.id = id;
	}

	public void setType(String type) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy1Arg(type, this, 428543247101993L);
			if (ret.isSupported)
				return;
		}
		this.type = type;
	}

	public void setLocalPath(String localPath) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy1Arg(localPath, this, 428569016905775L);
			if (ret.isSupported)
				return;
		}
		this.localPath = localPath;
	}

	public void setPath(String path) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy1Arg(path, this, 428594786710061L);
			if (ret.isSupported)
				return;
		}
		this.path = path;
	}

	public void setProgress(long progress) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy1Arg(progress, this, 428577606840873L);
			if (ret.isSupported)
				return;
		}
		this.progress = progress;
	}

	public void setName(String name) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult ret = SwordProxy.proxy1Arg(name, this, 428551837036587L);
			if (ret.isSupported)
				return;
		}
		this.name = name;
	}

	@Override
	public String toString() {
		// Built straight from the fields with no proxy check; for example, name "a", type "b", id
		// 7 and the default url give "Diffusion Task a(b) id 7 url ", and a null type prints as
		// "null".
		return "Diffusion Task " + name + "(" + type + ")" + " id " + id + " url " + url;
	}
}
