/*
 * Draws a block of lyric lines in one of two sizes and animates between them. lines holds the base
 * layout, and enlargedLines, rebuilt by onSizeChanged, is a copy scaled by the state's zoom scale.
 * isActive, set from the current index in onMeasureStandard and onDrawScaled, chooses which set
 * onDraw and onMeasureStandard use. During a zoom, onMeasureZoomed rebuilds zoomedLines for the
 * given factor, and onDrawScaled draws them with paint sizes scaled to match. onSizeChanged has to
 * run before the active or zoom-out paths read enlargedLines, and onMeasureZoomed has to run
 * before onDrawScaled.
 */
package lyric.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.lyric.LyricLanguage;
import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import lyric.model.LyricLine;
import lyric.model.LyricWord;

import java.util.ArrayList;
import java.util.List;

public class ZoomLyricRenderer extends LyricRenderer {

	/**
	 * Scaled copies built by onMeasureZoomed for the latest zoom factor; only onDrawScaled reads
	 * them.
	 */
	private LyricLine[] zoomedLines;
	/**
	 * Copy of lines scaled by getState().getZoomScale(), replaced on every onSizeChanged.
	 */
	private LyricLine[] enlargedLines;

	public ZoomLyricRenderer(Context context, String[] lyrics,
			final LyricDisplayConfig config, int printMode) {
		super(context, lyrics, config, printMode);

	}

	private LyricLine[] getActiveLines() {
		return isActive ? enlargedLines : lines;
	}

	private LyricLine[] buildZoomedLines(float zoomScaleSize) {
		LyricLine[] lines = null;
		float scale = zoomScaleSize;
		// ZOOM_IN grows the base lines by the factor, and ZOOM_OUT shrinks the enlarged lines by
		// its inverse; any other mode yields an unscaled copy. Example with a factor of 1.25: a
		// 40-high base line becomes 50, and a 50-high enlarged line becomes 40.
		switch (getZoomMode()) {
		case ZOOM_OUT:
			lines = this.enlargedLines;
			scale = 1 / scale;
			break;
		case ZOOM_IN:
			lines = this.lines;
			break;
		default:
			lines = this.lines;
			scale = 1;
			break;
		}

		return scaleLines(lines, scale);
	}

	private LyricLine[] scaleLines(LyricLine[] lines, float scale) {
		List<LyricLine> lineList = new ArrayList<LyricLine>();
		for (LyricLine lyricLine : lines) {
			// Every line and word is copied, so scaling never changes lines or enlargedLines.
			// Height, width, baseline and word widths are scaled, while times, duration and text
			// are kept.
			LyricLine resLine = new LyricLine();
			resLine.setStartTime(lyricLine.getStartTime());
			resLine.setWords(scaleWords(lyricLine.getWords(), scale));
			resLine.setText(lyricLine.getText());
			resLine.setHeight(lyricLine.getHeight() * scale);
			resLine.setWidth(lyricLine.getWidth() * scale);
			resLine.setDuration(lyricLine.getDuration());
			resLine.setBaseline(lyricLine.getBaseline() * scale);

			lineList.add(resLine);
		}
		return lineList.toArray(new LyricLine[lineList.size()]);
	}

	private LyricWord[] scaleWords(LyricWord[] words, float scale) {
		List<LyricWord> wordList = new ArrayList<LyricWord>();
		for (LyricWord lyricWord : words) {
			wordList.add(new LyricWord(lyricWord.getDuration(), lyricWord
					.getStartTime(), lyricWord.getWidth() * scale, lyricWord
					.getText()));
		}
		return wordList.toArray(new LyricWord[wordList.size()]);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// 计算每一行歌词所需要绘制到Canvas的目标位置坐标, 都使用相对于视图边界的坐标
		float y = 0;// 记录当前行 Y坐标点，顶端0
		float yLyric = 0;
		float yRect = 0;

		int charStartIndex = 0;
		// This method does not set isActive. The line set follows the value left by the last
		// onMeasureStandard or onDrawScaled, so the drawing matches the height measured there.
		for (int i = 0; i < getActiveLines().length; i++) {

			y += getActiveLines()[i].getHeight() / 2;

			// 目标Y坐标， 使用基点上移动getActiveLines()[i].getBaseline()距离表示
			yLyric = bounds.top + y + getActiveLines()[i].getBaseline();
			// lineTop is taken before yRect advances, so it is this line's top edge; it is passed
			// on as the y argument of drawLyricLine.
			float lineTop = bounds.top + yRect;

			y += (getActiveLines()[i].getHeight() / 2 + instanceId);

			float x = 0;

			int printMode = pendingVisibleSync();

			// 对齐方式：0 居中，2 右对齐，其余左对齐
			switch (printMode) {
			default:
				x = getDrawArea().left;
				break;
			case 0:
				x = getDrawArea().left
						+ (getDrawArea().right - getDrawArea().left - getActiveLines()[i]
								.getWidth()) / 2;
				break;
			case 2:
				x = getDrawArea().right - getActiveLines()[i].getWidth();
				break;
			}

			lineRect.left = x;
			lineRect.top = getDrawArea().top + yRect;
			lineRect.right = x + getActiveLines()[i].getWidth();
			lineRect.bottom = lineRect.top + getActiveLines()[i].getHeight();
			yRect += getActiveLines()[i].getHeight() + instanceId;

			// 判断该歌词行是否在视图可见范围内
			if (isInView(lineRect))
				drawLyricLine(canvas, getActiveLines()[i],
						getActiveLines()[i].getText(), x, lineTop, yLyric,
						getNormalPaint(), charStartIndex, charStartIndex
								+ getActiveLines()[i].getWords().length,
						lineRect);

			charStartIndex += getActiveLines()[i].getWords().length;
		}

	}

	@Override
	protected void onDrawScaled(Canvas canvas, float zoomScaleSize) {
		isActive = getState().getCurrentIndex() == activeMode;

		// 计算每一行歌词所需要绘制到Canvas的目标位置坐标
		float y = 0, yLyric = 0;
		float yRect = 0;
		// Every zoomed line is drawn; unlike onDraw, there is no isInView check here.
		for (int i = 0; i < zoomedLines.length; i++) {

			y += zoomedLines[i].getHeight() / 2;

			yLyric = bounds.top + y + zoomedLines[i].getBaseline();

			float lineTop = bounds.top + yRect;

			y += (zoomedLines[i].getHeight() / 2 + instanceId);

			float x = 0;

			int printMode = pendingVisibleSync();

			// 对齐方式：0 居中，2 右对齐，其余左对齐
			switch (printMode) {
			default:
				x = getDrawArea().left;
				break;
			case 0:
				x = getDrawArea().left
						+ (getDrawArea().right - getDrawArea().left - zoomedLines[i]
								.getWidth()) / 2;
				break;
			case 2:
				x = getDrawArea().right - zoomedLines[i].getWidth();
				break;
			}

			Paint textPaint = getNormalPaint();
			Paint strokPaint = getStrokePaint();

			// Paint sizes follow the line scaling. Example: with text size 40, zoom scale 1.2 and
			// factor 0.9, ZOOM_OUT gives 40 × 1.2 × 0.9 = 43.2 and ZOOM_IN gives 36. A mode other
			// than these three leaves the sizes unchanged.
			switch (getZoomMode()) {
			case ZOOM_OUT:
				textPaint.setTextSize(getState().getTextSize()
						* getState().getZoomScale() * zoomScaleSize);
				strokPaint.setTextSize(getState().getTextSize()
						* getState().getZoomScale() * zoomScaleSize);
				break;
			case ZOOM_IN:
				textPaint.setTextSize(getState().getTextSize()
						* zoomScaleSize);
				strokPaint.setTextSize(getState().getTextSize()
						* zoomScaleSize);
				break;
			case STANDARD:
				textPaint.setTextSize(getState().getTextSize());
				strokPaint.setTextSize(getState().getTextSize());
				break;
			}

			yRect += zoomedLines[i].getHeight() + instanceId;

			// 何处该画阴影--------------------------------------------------
			if (config.isShadowEnabled()) {

				drawLine(canvas, zoomedLines[i], zoomedLines[i].getText(), x
						- config.getShadowOffset(), lineTop, yLyric
						+ config.getShadowOffset(), strokPaint);
			}

			// 何处该画字体--------------------------------------------------
			if (isActive) {
				drawLine(canvas, zoomedLines[i], zoomedLines[i].getText(), x,
						lineTop, yLyric, toActivePaint(textPaint));
			} else {
				drawLine(canvas, zoomedLines[i], zoomedLines[i].getText(), x,
						lineTop, yLyric, textPaint);
			}

		}
	}

	@Override
	public void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		// Built after super.onSizeChanged, so it scales whatever lines holds once that call
		// returns.
		enlargedLines = scaleLines(lines, getState().getZoomScale());
	}

	@Override
	public void onMeasureStandard(int width, int height, float zoomScaleSize) {

		int expectedHeight = 0;
		// isActive is refreshed before summing, so the measured height matches the line set onDraw
		// will use. Example: three lines of height 40 with instanceId 10 give 120 + 20 plus both
		// paddings.
		isActive = getState().getCurrentIndex() == activeMode;

		for (int i = 0; i < getActiveLines().length; i++) {
			expectedHeight += getActiveLines()[i].getHeight();
		}

		// 最终加上行间距及上下留白
		expectedHeight += (instanceId * (getActiveLines().length - 1)
				+ getTopPadding() + getBottomPadding());
		setMeasuredSize(width, expectedHeight);
	}

	@Override
	public void onMeasureZoomed(int width, int height, float zoomScaleSize) {

		int expectedHeight = 0;

		// zoomedLines is rebuilt on every call from the current zoom mode and factor.
		zoomedLines = buildZoomedLines(zoomScaleSize);
		for (int i = 0; i < zoomedLines.length; i++) {
			expectedHeight += zoomedLines[i].getHeight();
		}

		// 最终加上行间距及上下留白
		expectedHeight += (instanceId * (zoomedLines.length - 1)
				+ getTopPadding() + getBottomPadding());
		setMeasuredSize(width, expectedHeight);
	}

	@Override
	protected Paint getTextPaint() {
		textPaint.setColor(config.getTextColor());
		textPaint.setAlpha(getAlphaFor(config.getTextColor()));
		// Heavy text is drawn fake-bold here, while getStrokePaint turns fake-bold on only for
		// isBold.
		if (config.isBold() || config.isHeavy()) {
			textPaint.setFakeBoldText(true);
		} else
			textPaint.setFakeBoldText(false);
		// A per-language size of -1 counts as unset and falls through. For example, Translation
		// with translationSize -1 ends in the last branch, textSize × zoomScale.
		if (LyricLanguage.Translation == language
				&& config.getTranslationSize() != -1) {
			textPaint.setTextSize(config.getTranslationSize());
		} else if (LyricLanguage.Transliteration == language
				&& config.getTransliterationSize() != -1) {
			textPaint.setTextSize(config.getTransliterationSize());
		} else if (LyricLanguage.Chinese == language
				&& config.getChineseSize() != -1) {
			textPaint.setTextSize(config.getChineseSize());
		} else
			textPaint.setTextSize(config.getTextSize()
					* config.getZoomScale());

		return textPaint;
	}

	@Override
	protected Paint getStrokePaint() {
		// The stroke paint is created once and reused; each call resets its boldness, width,
		// colour, alpha and size from config.
		if (null == strokePaint) {
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
		}
		if (config.isBold())
			strokePaint.setFakeBoldText(true);
		else
			strokePaint.setFakeBoldText(false);

		strokePaint.setStrokeWidth(config.getStrokeWidth());
		strokePaint.setColor(config.getStrokeColor());
		strokePaint.setAlpha(getAlphaFor(config.getStrokeColor()));

		if (LyricLanguage.Translation == language
				&& config.getTranslationSize() != -1) {
			strokePaint.setTextSize(config.getTranslationSize());
		} else if (LyricLanguage.Transliteration == language
				&& config.getTransliterationSize() != -1) {
			strokePaint.setTextSize(config.getTransliterationSize());
		} else if (LyricLanguage.Chinese == language
				&& config.getChineseSize() != -1) {
			strokePaint.setTextSize(config.getChineseSize());
		} else if (isActive) {
			strokePaint.setTextSize(config.getTextSize()
					* config.getZoomScale());
		} else {
			strokePaint.setTextSize(config.getTextSize());
		}
		return strokePaint;
	}

	@Override
	protected void drawLyricLine(Canvas canvas, LyricLine lyricLine,
			String text, float x, float y, float drawBaseLineTopY, Paint paint,
			int charStartIndex, int charEndIndex, RectF drawArea) {
		// 何处该画阴影------------------

		if (config.isShadowEnabled()) {
			drawLine(canvas, lyricLine, text, x - config.getShadowOffset(), y,
					drawBaseLineTopY + config.getShadowOffset(), getStrokePaint());
		} // draw shadow end

		// 何处该画字体------------------
		if (isActive) {
			drawLine(canvas, lyricLine, text, x, y, drawBaseLineTopY, toActivePaint(getTextPaint()));
		} else {
			drawLine(canvas, lyricLine, text, x, y, drawBaseLineTopY, toInactivePaint(getNormalPaint()));
		}
	}

}
