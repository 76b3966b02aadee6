/*
 * LyricHolder subclass that adds a name. The holder constructor copies the listed holder fields,
 * and name stays null after either constructor.
 */
package app.lyric3;

import com.zaltatro.framework.lyric.LyricHolder;

public class LyricInfo2 extends LyricHolder {

	public String name;

	public LyricInfo2(){
		// The cast selects the LyricHolder constructor, whose null check leaves every inherited
		// field at its default.
		this((LyricHolder)null);
	}

	public LyricInfo2(LyricHolder holder) {
		if (holder != null) {
			this.lyricData = holder.lyricData;
			this.lyricPath = holder.lyricPath;
			this.fileName = holder.fileName;
			this.content = holder.content;
			this.failed = holder.failed;
			this.errorCode = holder.errorCode;
			this.errorMessage = holder.errorMessage;
			this.invalid = holder.invalid;
			this.isEmpty = holder.isEmpty;
			this.fileHash = holder.fileHash;
			this.lyricHash = holder.lyricHash;
			this.num = holder.num;
			this.line = holder.line;
			this.lyricSize = holder.lyricSize;
		}
	}

}
