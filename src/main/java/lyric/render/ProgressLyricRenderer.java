/*
 * Draws a block of lyric lines. In the active block each line is drawn faded, and the part up to
 * the current progress is overdrawn with the highlight paint inside a clip. onDraw stacks the
 * lines top to bottom and hands each visible line a running word range. drawLyricLine then uses
 * computeHighlight to turn the playback state into a word index plus a 0–100 percentage within
 * that word.
 */
package lyric.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import lyric.model.LyricLine;
import lyric.model.LyricWord;

public class ProgressLyricRenderer extends LyricRenderer {

	public ProgressLyricRenderer(Context context, String[] lyrics,
			final LyricDisplayConfig config, int printMode) {
		super(context, lyrics, config, printMode);
	}

	@Override
	protected boolean isProgressive() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 计算每一行歌词所需要绘制到Canvas的目标位置坐标, 都使用相对于视图边界的坐标
		float y = 0;// 记录当前行 Y坐标点，顶端0
		float yLyric = 0;
		float yRect = 0;

		int charStartIndex = 0;
		for (int i = 0; i < lines.length; i++) {

			// The baseline sits half the line height below the running y. y then advances by the
			// full height plus instanceId, which serves as the gap between lines.
			y += lines[i].getHeight() / 2;

			// 目标Y坐标， 使用基点上移动lines[i].getBaseline()距离表示
			yLyric = bounds.top + y + lines[i].getBaseline();

			y += (lines[i].getHeight() / 2 + instanceId);

			float x = 0;

			int printMode = pendingVisibleSync();

			// 对齐方式：0 居中，2 右对齐，其余左对齐
			switch (printMode) {
			default:
				x = getDrawArea().left;
				break;
			case 0:
				// Example: a draw area from 10 to 310 and a line width of 100 give x = 10 + (300 -
				// 100) / 2 = 110; right alignment would give 210.
				x = getDrawArea().left
						+ (getDrawArea().right - getDrawArea().left - lines[i]
								.getWidth()) / 2;
				break;
			case 2:
				x = getDrawArea().right - lines[i].getWidth();
				break;
			}

			lineRect.left = x;
			lineRect.top = getDrawArea().top + yRect;
			lineRect.right = x + lines[i].getWidth();
			lineRect.bottom = lineRect.top + lines[i].getHeight();

			yRect += lines[i].getHeight() + instanceId;

			// 判断该歌词行是否在视图可见范围内
			if (isInView(lineRect))
				drawLyricLine(canvas, lines[i], lines[i].getText(), x, 0,
						yLyric, getNormalPaint(), charStartIndex,
						charStartIndex + lines[i].getWords().length, lineRect);

			// Ranges count words across lines, not characters: lines of 3 and 4 words get [0, 3)
			// and [3, 7).
			charStartIndex += lines[i].getWords().length;
		}
	}

	@Override
	protected void drawLyricLine(Canvas canvas, LyricLine lyricLine,
			String text, float x, float y, float drawBaseLineTopY,
			Paint normalPaint, int charStartIndex, int charEndIndex, RectF clip) {

		isActive = getState().getCurrentIndex() == activeMode;
		// 何处该画阴影and 画描边------------------

		if (config.isShadowEnabled()) {
			canvas.drawText(text, x - config.getShadowOffset(),
					drawBaseLineTopY + config.getShadowOffset(),
					getStrokePaint());
		} // draw shadow and stroke end

		// 何处该画字体------------------
		if (isActive) {

			computeHighlight();
			final float opacity = 0.36f;
			// An index before this line's range leaves the whole line faded. An index past the
			// range draws the whole line in the highlight paint.
			if (highlightIndex < charStartIndex) {
				canvas.drawText(
						text,
						x,
						drawBaseLineTopY,
						applyAlpha(createScaledPaint(opacity), opacity));
			} else if (highlightIndex < charEndIndex) {

				final int lastWordIndex = highlightIndex - charStartIndex;
				// 计算该进度的宽度占比
				float totalWidth = 0;
				// The filled width is the sum of all earlier words plus highlightPercent of the
				// current one. Example: word widths 40, 60 and 50 in a 150-wide line, with the
				// second word at 50, give 40 + 30 = 70, a ratio of about 0.47.
				for (int i = 0; i <= lastWordIndex; i++) {
					if (i == lastWordIndex)
						totalWidth += lyricLine.getWords()[i].getWidth()
								* highlightPercent / 100;
					else
						totalWidth += lyricLine.getWords()[i].getWidth();
				}

				final float percent = totalWidth / lyricLine.getWidth();
				if (percent > 0) {
					canvas.drawText(
							text,
							x,
							drawBaseLineTopY,
							applyAlpha(createScaledPaint(opacity),
									opacity));
					canvas.save();
					// This overwrites lineRect.right; onDraw sets the whole rectangle again before
					// each line.
					lineRect.right = lineRect.left + lyricLine.getWidth()
							* percent;

					canvas.clipRect(lineRect);
					canvas.drawText(text, x, drawBaseLineTopY,
							getHighlightPaint(opacity));
					canvas.restore();
				} else {
					canvas.drawText(
							text,
							x,
							drawBaseLineTopY,
							applyAlpha(createScaledPaint(opacity),
									opacity));
				}

			} else {
				canvas.drawText(text, x, drawBaseLineTopY,
						getHighlightPaint(opacity));
			}
		} else {
			canvas.drawText(
					text,
					x,
					drawBaseLineTopY,
					applyDimAlpha(
							createScaledPaint(opacity),
							opacity));
		}

	}

	// 计算当前进度命中的字符索引及其进度百分比(0-100)
	private void computeHighlight() {
		if (lines.length == 1) {
			highlightIndex = getState().getProgressStart();
			highlightPercent = getState().getProgressPercent();
		} else {
			int firstProgressWordIndex = 0;
			int secondProgressWordIndex = 0;
			for (LyricLine line : lines) {
				for (LyricWord word : line.getWords()) {
					if (word.getStartTime() < getState().getProgressStart()) {
						firstProgressWordIndex++;
					} else if (word.getStartTime() == getState()
							.getProgressStart()) {
						secondProgressWordIndex++;
					} else if (word.getStartTime() > getState()
							.getProgressStart()) {
						// break ends only this line's word loop, so later lines are still scanned.
						break;
					}
				}
			}

			// If exactly one word starts at the progress time, its index is the count of earlier
			// words. Otherwise the percentage picks among the matches by integer division, and
			// that word counts as complete. Example: 3 matches at 50 give 150 / 100 = 1.
			if (secondProgressWordIndex == 1) {
				highlightIndex = firstProgressWordIndex;
				highlightPercent = getState().getProgressPercent();
			} else {
				int interIndex = secondProgressWordIndex
						* getState().getProgressPercent() / 100;
				highlightIndex = getState().getProgressStart() + interIndex;
				highlightPercent = 100;
			}
		}
	}
}
