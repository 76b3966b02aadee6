/*
 * Wraps a KtvBaseLyricView and a SingleTorroLio overlay. Most setters and getters forward straight
 * to the base view. onCellGroupUpdated, as a cell-group listener callback, finds which wrapped row
 * of the current line holds the highlighted word, hands that row's words, paint and progress to
 * the overlay, and moves the overlay vertically onto that row. The fields lastRowIndex and
 * lastWordIndex decide when the overlay's text must be replaced, and needRefresh allows one extra
 * reload after many of the setters clear it. The render listener switches drawing between the
 * overlay and the base view's own highlighted line.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.framework.lyric.ILyricView;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric2.ISurLyricSync;
import com.zaltatro.framework.lyric4.MultipleLineLyricView;
import com.zaltatro.framework.lyricanim.SingleTorroLio;

import app.floatwindow.model.LabeledText;
import app.floatwindow.model.TorroLio;
import app.lyric.LyricLanguage;
import app.textdisplay.ItemPosition;
import lyricutil.ArrayUtils;

import java.util.List;

/**
 * Draws the highlighted row of the current line through a separate SingleTorroLio overlay on top
 * of baseView, and delegates everything else to baseView.
 */
public class KtvMultiLineLyricView extends FrameLayout implements ILyricView,ISurLyricSync,KtvBaseLyricView.CellGroupListener {

    /**
     * Owns the lyric data, cells, scrolling and colours; nearly every public method here delegates
     * to it, and onCellGroupUpdated reads its current index, word and progress.
     */
    private KtvBaseLyricView baseView;
    private SingleTorroLio singleCell;
    /**
     * Set to true by setLineZoomWithBounceAnim and to false by setLineZoomWithoutBounceAnim; the
     * render listener only shows the overlay while it is true.
     */
    private boolean bounceAnimEnabled;
    /**
     * Index of the cell and of the wrapped row inside it (the colIndex computed in
     * onCellGroupUpdated) last sent to the overlay; -1 means nothing has been sent, so the next
     * update always reloads the text.
     */
    private int      lastRowIndex = -1;
    private int      lastWordIndex = -1;

    /**
     * While false, an update at an unchanged position still reloads the text and text size once,
     * then sets it to true; setters that change how text looks set it back to false.
     */
    private boolean  needRefresh = false;
    /**
     * -1 means not read yet; the first position change copies the cell's text size here, and it
     * feeds both the overlay render size and the vertical offset.
     */
    private float    baseTextSize = -1;
    /**
     * Word index counted across all wrapped rows of the current line, not within a single row.
     */
    private int      highLightWord = 0;
    /**
     * A negative value makes the overlay draw progress for the whole row instead of per word.
     */
    private int      wordBeginPercent = 0;

    private SingleTorroLio.TextRenderListener textRenderListener = new SingleTorroLio.TextRenderListener() {
        @Override
        public void onRenderStart() {
            if (bounceAnimEnabled) {
                singleCell.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRenderUpdate() {
            // The overlay only takes over, and the base view's highlighted line is hidden, once
            // the base view's GL notify flag is set, so the line is never drawn by both at once.
            if (bounceAnimEnabled && baseView.getGlRenderNotifyFlag()) {
                singleCell.setVisibility(View.VISIBLE);
                baseView.hideHighLightLine();
            }
        }

        @Override
        public void onRenderReset() {
            // Posted to run later on the view's thread; clearing both indices makes the re-run of
            // onCellGroupUpdated treat the position as new and resend the text.
            post(new Runnable() {
                @Override
                public void run() {
                    lastRowIndex = -1;
                    lastWordIndex = -1;
                    if (baseView.isGLRenderEnable()) {
                        onCellGroupUpdated(baseView.getHighLightTextZoomRate(), baseView.checkHasPassPrePlay(baseView.getCurrentIndex()));
                    }
                }
            });
        }
    };

    public KtvMultiLineLyricView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public KtvMultiLineLyricView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseView = new KtvBaseLyricView(context);
        singleCell = new SingleTorroLio(getContext());
    }

    /**
     * True when either the cell or the wrapped row differs from what was last sent; with both
     * still at -1 any real index counts as changed.
     */
    private boolean isPositionChanged(int currentRow, int currentCol){
        return lastRowIndex != currentRow || lastWordIndex != currentCol;
    }

    /**
     * Hands drawing back to the base view; it does nothing unless the overlay is ready and
     * visible, so repeated calls are harmless.
     */
    private void hideCellShowLine(){
        if(singleCell.isRenderReady() && singleCell.getVisibility() == View.VISIBLE){
            singleCell.setVisibility(View.INVISIBLE);
            baseView.showHighLightLine();
        }
    }

    @Override
    public void onCellGroupUpdated(float percent, boolean isScrollUpdate) {
        if(baseView.getCellViewCount() > 0) {
            int highLineCellRowIndex = baseView.getCurrentIndex();
            // These are stored before the early returns, so they stay current even when nothing is
            // drawn.
            this.highLightWord = baseView.getCurrentHighLightWord();
            this.wordBeginPercent = baseView.getCurWordsBeginTimePercentage();
            if (!baseView.getGlRenderNotifyFlag())
                return;
            LyricData data = baseView.getLyricData();
            if (data == null)
                return;
            int type = data.getLyricType();
            if (type == 2 || type == 3){
                return;
            }
            // A non-scroll update hides the overlay first; it becomes visible again only through
            // the render listener.
            if (!isScrollUpdate) {
                hideCellShowLine();
            }
            TorroLio torroLio = (TorroLio) baseView.getAllCellView().get(highLineCellRowIndex);
            if (torroLio == null)
                return;
            Log.d("Ktv","onCellGroupUpdated: index->"+highLightWord + " percentage-> "+wordBeginPercent +" highLightLine: "+highLineCellRowIndex);
            List<LabeledText> allPerletons = torroLio.getLabeledTexts();
            // Only the first labeled text is used; its getTexts() gives one array of words per
            // wrapped row.
            LabeledText perleton = allPerletons.get(0);

            int count = 0;
            int colIndex = 0;
            int wordIndex = 0;
            String[] textarr = null;

            // 定位高亮字所在的行及其在行内的下标，找不到时取最后一行
            for (int i = 0; i < perleton.getTexts().length; i++) {
                // Example: rows of 3, 4 and 2 words with highLightWord 5. Row 0 fails (5 > 2) and
                // count becomes 3. Row 1 matches (5 <= 6), giving colIndex 1 and wordIndex 2. With
                // highLightWord 10 no row matches, so the last row is kept with wordIndex 10 - 7 =
                // 3.
                if (this.highLightWord <= (count + perleton.getTexts()[i].length -1)) {
                    colIndex = i;
                    wordIndex = this.highLightWord - count;
                    textarr = perleton.getTexts()[i];
                    break;
                }
                wordIndex = this.highLightWord - count;
                textarr = perleton.getTexts()[i];
                count+=perleton.getTexts()[i].length;
                colIndex = i;

            }

            // The cell's own paint object is recoloured with the base view's high-light play
            // colour before the overlay uses it.
            Paint highLightLinePaint = torroLio.getHighLightPaint();
            highLightLinePaint.setColor(baseView.mHighLightPlayColor);

            // On a new cell or row, the overlay is hidden while ready and the new text is loaded.
            // The text size is captured only the first time.
            if(isPositionChanged(highLineCellRowIndex,colIndex)){
                this.lastRowIndex = highLineCellRowIndex;
                this.lastWordIndex = colIndex;

                if(singleCell.isRenderReady()){
                    singleCell.setVisibility(View.INVISIBLE);
                }
                if (baseTextSize == -1) {
                    this.baseTextSize = torroLio.getCellTextSize();
                    // The cast applies before the multiply: a text size of 40.5 becomes 40, and 40
                    // * 4 gives 160.
                    singleCell.setRenderSize((int)baseTextSize*4);
                }
                singleCell.setRenderText(textarr, highLightLinePaint, wordIndex, this.wordBeginPercent);

            }else if(!this.needRefresh){
                this.needRefresh = true;
                this.lastRowIndex = highLineCellRowIndex;
                this.lastWordIndex = colIndex;
                this.baseTextSize = torroLio.getCellTextSize();
                singleCell.setRenderSize((int)baseTextSize*4);
                singleCell.setRenderText(textarr,highLightLinePaint,wordIndex,this.wordBeginPercent);
            }

            singleCell.setTextSize((int) torroLio.getCellTextSize());
            if (this.wordBeginPercent >= 0)
                singleCell.renderWordProgress(textarr, wordIndex, wordBeginPercent, percent);
            else
                singleCell.renderLineProgress(textarr, percent);

            // Example: cellTop 100, contentTop 10, rowOffset 5, baseTextSize 40, rowSpacing 10,
            // colIndex 1, zoom 1.5, scrollY 0. That gives 108, plus 50 * 1 gives 158, plus 40 *
            // 0.5 * 2 gives 198, minus 120 gives 78. Subtracting scrollY keeps the overlay on the
            // row as the base view scrolls.
            float yOff = torroLio.getCellTop() + torroLio.getContentTop() + torroLio.getRowOffset() - 7
                    + (baseTextSize + torroLio.getRowSpacing()) * colIndex
                    + baseTextSize * (baseView.getHighLightTextZoomRate() - 1) * (colIndex + 1)
                    - baseTextSize * 3 - baseView.getScrollY();
            singleCell.setTranslationY(yOff);
        }else{
            hideCellShowLine();
        }

    }

    @Override
    public void onCellGroupReset() {
        hideCellShowLine();
    }

    public KtvBaseLyricView getBaseLyricView() {
        return this.baseView;
    }

    /**
     * <P>获取baseView所支持语言</P>
     * @return {@link LyricLanguage}
     */
    public List<LyricLanguage> getCanUseType(){
        return baseView.getCanUseType();
    }

    public float getCellMargin(){
        return baseView.getCellMargin();
    }

    /**
     * <P>获取歌词内容宽度</P>
     */
    @Override
    public float getContentWidth(){
        return baseView.getContentWidth();
    }

    public String getCurrentLyrics(){
        return baseView.getCurrentLyrics();
    }

    /**
     * 获取歌词字体缩放比例
     */
    public float getFontScale() {
        return baseView.getFontScale();
    }

    public float getLineHeight(){
        return baseView.getLineHeight();
    }

    /**
     * <P>获取歌词原始数据</P>
     *
     * @return {@link LyricData}对象
     */
    @Override
    public LyricData getLyricData() {
        return baseView.getLyricData();
    }

    /**
     * <p>获取歌词字体画笔</p>
     *
     * @return Paint对象
     */
    @Override
    public Paint getPen() {
        return baseView.getPen();
    }

    /**
     * <p>行高度，非歌词字体高度</p>
     */
    @Override
    public float getRowHeight() {
        return  baseView.getRowHeight();
    }

    /**
     * <p>获取歌词字体大小</p>
     * @return 歌词字体大小
     */
    @Override
    public float getTextSize() {
        return baseView.getTextSize();
    }

    /**
     * <p>获取当前歌词是否在切割模式</P>
     * @return 是否是切割模式
     */
    @Override
    public boolean isLyricSplited() {
        return baseView.isLyricSplited();
    }

    public void setTextSizeWithAnim(float textSize,boolean needAnim){
        baseView.setTextSize(textSize,needAnim);
    }

    /**
     * <p>重置渲染状态并设置是否调整特殊字体，typeface 不会被应用</p>
     */
    public void applyTypeface(Typeface typeface,boolean needAnim) {
        // Clearing needRefresh makes the next update reload the overlay text with the new
        // adjustment; needAnim is what reaches the overlay.
        needRefresh = false;
        singleCell.setAdjustSpecialTypeface(needAnim);
    }

    /**
     * 刷新歌词
     */
    @Override
    public void refresh() {
        baseView.refresh();
    }

    /**
     * 释放歌词资源
     */
    @Override
    public void release() {
        // Tracking state returns to its initial values, so the next lyric starts with a full
        // reload; baseTextSize keeps its value.
        needRefresh = false;
        lastRowIndex = -1;
        lastWordIndex = -1;
        highLightWord = 0;
        wordBeginPercent = 0;
        // The flag is cleared before releasing, so any update arriving afterwards returns early.
        baseView.setGlRenderNotifyFlag(false);
        singleCell.releaseRender();
        baseView.release();
    }

    @Override
    public void resetRowIndex() {
        baseView.resetRowIndex();
    }

    public void setAnimationImageArray(int[] ids){
        singleCell.setAnimationImageArray(ids);
        // Runs the update at once so the overlay uses the new images without waiting for playback
        // to advance.
        onCellGroupUpdated(baseView.getHighLightTextZoomRate(), baseView.checkHasPassPrePlay(baseView.getCurrentIndex()));
    }

    public void setAnimationType(int type){
    }

    public void setCanFling(boolean canFling) {
        baseView.setCanFling(canFling);
    }

    public void setCanSlide(boolean canSlide) {
        baseView.setCanSlide(canSlide);
    }

    public void setCanTouch(boolean canTouch){
        baseView.setCanTouch(canTouch);
    }

    public void setCellClickEnable(boolean can) {}

    public void setCellMargin(float rowMargin) {
        baseView.setCellMargin(rowMargin);
    }

    public void setCellRowMargin(int rowMargin){
        baseView.setCellRowMargin(rowMargin);
    }

    public void setCustomStartOffset(float offset){
        baseView.setCustomStartOffset(offset);
    }

    /**
     * 设置默认提示文字
     */
    public void setDefaultMsg(String defaultMsg) {
        baseView.setDefaultMsg(defaultMsg);
    }

    public void setEnableFadingEdge(boolean visiable) {
        if(visiable){
            baseView.setVerticalFadingEdgeEnabled(true);
            // When enabled, the vertical fading edge is 80dp long.
            baseView.setFadingEdgeLength(ArrayUtils.dp2px(getContext(), 80));
        }else{
            baseView.setVerticalFadingEdgeEnabled(false);
        }
    }

    public void setFadeMode(boolean fadeMode) {
        baseView.setFadeMode(fadeMode);
    }

    public void setHighLightPlayColor(int color){
        baseView.setHighLightPlayColor(color);
    }

    public void setIsBoldText(boolean isBoldText) {}

    public void setIsShowDynamicLyricFirstRow(boolean isShowDynamicLyric){
        baseView.setIsShowDynamicLyricFirstRow(isShowDynamicLyric);
    }

    public void setIsShowDynamicLyricSecondRow(boolean isShowDynamicLyric){
        baseView.setIsShowDynamicLyricSecondRow(true);
    }

    public void setLanguage(LyricLanguage lyricLanguage) {
        needRefresh = false;
        baseView.setLanguage(lyricLanguage);
    }

    /**
     * 高亮行放大，带回弹动画
     * @param lineZoom 放大比例
     */
    public void setLineZoomWithBounceAnim(float lineZoom){
        // Bounce mode: the base view stops drawing its own highlight, GL rendering is turned on,
        // and the overlay is shown with animation type 0.
        needRefresh = false;
        baseView.setShowHighLight(false);
        baseView.setHighLightTextZoomRate(lineZoom);
        singleCell.setVisibility(View.VISIBLE);
        singleCell.setTextAnimType(0);
        bounceAnimEnabled = true;
        baseView.setGLRenderEnable(true);
    }

    /**
     * 高亮行放大，不带回弹动画
     * @param lineZoom 放大比例
     */
    public void setLineZoomWithoutBounceAnim(float lineZoom){
        // Non-bounce mode reverses the bounce setup: the base view draws the highlight itself, GL
        // rendering is off, and the overlay is hidden if ready.
        needRefresh = false;
        baseView.setShowHighLight(true);
        baseView.setGLRenderEnable(false);
        if(singleCell.isRenderReady()){
            singleCell.setVisibility(View.INVISIBLE);
        }
        baseView.setHighLightTextZoomRate(lineZoom);
        singleCell.setTextAnimType(1);
        bounceAnimEnabled = false;
    }

    /**
     * <p>设置歌词原始数据</p>
     * @param lyricData 歌词原始数据
     */
    @Override
    public void setLyricData(LyricData lyricData) {
        // The notify flag is cleared before the new data is set, so updates return early while it
        // stays false.
        baseView.setGlRenderNotifyFlag(false);
        baseView.setLyricData(lyricData);
    }

    /**
     * 设置保持最大行数
     * @param maxRow 最大行数
     */
    public void setMaxRows(int maxRow) {
        needRefresh = false;
        baseView.setMaxRow(maxRow);
    }

    public void setNeedRender(boolean need){
        baseView.setNeedRender(need);
    }

    public void setNeedRenderInTouch(boolean need){
        baseView.setNeedRenderInTouch(need);
    }

    /**
     * <p>设置未渲染色</p>
     * @param color 歌词未渲染颜色
     */
    public void setNotPlayColor(int color) {
        needRefresh = false;
        baseView.setNotPlayColor(color);
    }


    public void setOnCellClickListener(BaseLyricView.OnCellClickListener cellClickListener) {

    }

    public void setOnKtvLyricClickListener(EventLyricView.OnKtvLyricClickListener l) {
        baseView.setOnKtvLyricClickListener(l);
    }

    /**
     * 设置歌词滑动事件回调
     */
    public void setOnLyricSlideListener(EventLyricView.OnKtvLyricSlidingListener listener) {
        baseView.setOnKtvLyricSlidingListener(listener);
    }

    public void setOnLyricViewBlankAreaClickListener(BaseLyricView.OnLyricViewBlankAreaClickListener listener) {

    }

    public void setOnLyricViewClickListener(BaseLyricView.OnLyricViewClickListener mOnLyricViewClickListener) {

    }

    public void setParticleBitmaps(int[] ids){
        singleCell.setParticleBitmaps(ids);
        // Same immediate re-run as setAnimationImageArray, here for the particle bitmaps.
        onCellGroupUpdated(baseView.getHighLightTextZoomRate(), baseView.checkHasPassPrePlay(baseView.getCurrentIndex()));
    }

    /**
     *  <P>设置当前行歌词是否放大</p>
     */
    public void setPlayCellBig(boolean playCellBig) {
        baseView.setPlayCellBig(playCellBig);
    }

    public void setPlayFrontColor(int color) {
        baseView.setPlayFrontColor(color);
    }

    public void setPlayedColor(int color){
        baseView.setPlayedColor(color);
    }

    public void setPressColor(int color) {

    }

    /**
     * <p>设置是否显示高亮播放颜色</p>
     */
    public void setShowHighLightPlayColor(boolean show) {
        baseView.setShowHighLightPlayColor(show);
    }

    public void setShowPlayedColor(boolean showPlayedColor){
        baseView.setShowPlayedColor(showPlayedColor);
    }

    public void setStartOffsetMode(ItemPosition position){
        baseView.setStartOffsetMode(position);
    }

    public void setTextHighLightColor(int color) {
        needRefresh = false;
        singleCell.setHighLightTextColor(color);
    }

    public void setTextHighLightZoom(float lineZoom) {

    }

    public void setTextSize(int textSize) {
        needRefresh = false;
        // Always animates the size change; needRefresh is cleared so the overlay's size is re-read
        // on the next update.
        setTextSizeWithAnim(textSize,true);
    }

    public void setTxtLyricNotAutoScroll(boolean b) {

    }

    public void setTypeface(Typeface typeface) {
        applyTypeface(typeface,false);
    }

    /**
     * 设置歌词视图可见性
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        needRefresh = false;
        // Hidden or shown together with the base view; clearing needRefresh forces a reload when
        // it becomes visible again.
        baseView.setVisibility(visibility);
    }

    @Override
    public void syncLyric2(long playTime) {
        // Playback time goes only to the base view; the overlay follows through the cell-group
        // callbacks.
        baseView.syncLyric2(playTime);
    }
}
