/*
 * Draws one clickable span in a lyric row that links to rank lists: index 0 is a chat icon alone,
 * and every later index is its rank name text followed by a smaller arrow icon. measure sizes the
 * icon and padding from the text paint's size and stores the text width, getOffset turns those
 * into the span's advance width, and draw lays out text and icon from them, so measure must run
 * before draw. Clicks arrive through connect and are reported and posted as a LyricEvent by
 * reportClick. The first drawn text span reports one exposure for the whole row through the shared
 * LyricRankCache fields.
 */
package app.lyric.draw;

import app.filesystem.LyricRankCache;
import app.holder.LyricEvent;
import app.lyric.render.LyricSpan;
import app.lyric.render.Span;
import app.ranklist.RankListResponse;
import app.stats.EasyTraceReporter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.lyricanim.ColorFilterHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatLyricLine extends LyricSpan {
    /**
     * Last owner text color applied to iconPaint; -1 also means no color filter, so the starting
     * value matches the unfiltered paint.
     */
    private int lastColor = -1;
    /**
     * Source rectangle covering the whole bitmap, set once in the constructor; it stays empty if
     * decoding returns null.
     */
    private Rect iconBounds = new Rect();
    /**
     * Destination rectangle reused on every draw call rather than allocated per frame.
     */
    private RectF drawBounds = new RectF();
    private Bitmap iconBitmap;
    private float iconPadding;
    private Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays 0 for index 0, since only non-zero spans measure their text.
     */
    private float textWidth = 0;

    /**
     * All rank items of the row, joined into the single exposure report in reportLoad.
     */
    private List<RankListResponse.RankItem> words;
    public ChatLyricLine(@IntRange(from = 0) int index, String word, RankListResponse.RankItem rankItem,List<RankListResponse.RankItem> words) {
        super(index, word);
        this.words = words;
        setTag(rankItem);
        // The first span of a row gets the chat icon; every later span gets the arrow drawn after
        // its text.
        if(index == 0) {
            iconBitmap = BitmapCropUtils.decodeResource(R.drawable.kg_ic_lyrics_chat);
        } else {
            iconBitmap = BitmapCropUtils.decodeResource(R.drawable.kg_ic_lyrics_arrow);
        }
        if(iconBitmap != null){
            iconBounds.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        }
        // Starting alpha only; draw overwrites it each frame.
        iconPaint.setAlpha(0x99);
        // Has no effect unless an owner with a lyric line is already attached; draw calls it again
        // each frame.
        updateColorFilter();
    }

    /**
     * 行点击
     */
    public static void reportClick(Span span) {
        // When the proxy switches are set and the proxy handles the call, the proxy replaces the
        // body below; the same guard opens every method here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(span, null, 257509059963931L).isSupported) {
            return;
        }

        if (span == null) {
            return;
        }

        if(CommonUtil.isWithinInterval(500)) {  //防重复点击
            return;
        }

        // Spans without a RankItem tag, including ones with a null tag, report nothing.
        if(span.getTag() instanceof RankListResponse.RankItem) {
            RankListResponse.RankItem rankItem = (RankListResponse.RankItem)span.getTag();
            if (rankItem != null) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(
                        EasyTraceCodes.LYRIC_RANK_CLICK)
                        .setSvar4(rankItem.getRankName()) // 榜单名
                        .setAbsSvar3(String.valueOf(rankItem.getRankId()))   //榜单id
                        .setSvar2(String.valueOf(PlaybackServiceUtil.getDuration()))); //时长

                // Posted only after the click trace is sent, carrying the clicked RankItem to
                // EventBus subscribers.
                EventBus.getDefault().post(new LyricEvent(rankItem));
            }
        }
    }

    /**
     * 根据文字颜色调整按钮颜色
     */
    private void updateColorFilter(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 257483290159645L).isSupported) {
            return;
        }
        // Rebuilds the filter only when the owner's text color changed since the last call, so
        // repeated draws with the same color reuse the existing filter.
        if(getOwner() != null && getOwner().getLyricLine() != null && lastColor != getOwner().getLyricLine().getTextColor()){
            final int color = getOwner().getLyricLine().getTextColor();
            lastColor = color;
            // A color of -1 clears the filter, leaving the icon's own colors.
            if(color != -1){
                iconPaint.setColorFilter(ColorFilterHelper.createColorFilter(color));
            }else{
                iconPaint.setColorFilter(null);
            }
        }
    }

    @Override
    public boolean draw(Canvas canvas, String currentLine, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float left, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float top, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float right, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float bottom, @FloatRange(from = Double.MIN_VALUE, to = Double.MAX_VALUE) float baselineY, Paint paint) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{canvas, currentLine, left, top, right, bottom, baselineY, paint}, this,
                    257496175062040L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Centers an icon of height weight vertically, shifted down by 1; e.g. top 0, bottom 60
        // and weight 22.8 give 30 - 11.4 + 1 = 19.6.
        float iconTop = (top+bottom)/2 - weight/2 + 1;
        // The arrow sits after the text plus padding, e.g. left 10, textWidth 100 and padding 8.8
        // give 118.8; the chat icon starts at left, since its textWidth is 0.
        float iconLeft = left + textWidth + (index == 0 ? 0 : iconPadding);
        //点击区域
        super.setBounds(left, top, getOffset() + left, bottom);
        if(index != 0){
            //画文字
            canvas.drawText(word, left, baselineY, paint);
            //打点：仅为文字行才打点
            reportLoad();
        }
        //绘制图标
        updateColorFilter();
        // The icon box is offset wide and weight tall; measure sets both to the same value, so the
        // icon is drawn square.
        drawBounds.set(iconLeft, iconTop, iconLeft + offset, iconTop + weight);
        if(BitmapCropUtils.isUsable(iconBitmap)){
            // Parsed as null owner OR (not current AND not highlighting); such spans get the
            // dimmer 0x4C alpha.
            if(getOwner() == null || !getOwner().isCurrentLine() &&  !getOwner().isHighlighting()) {
                iconPaint.setAlpha(0x4C);
            } else {
                if (index == 0) {
                    iconPaint.setAlpha(0x99);
                } else {
                    // Text spans match the icon to the text paint's alpha so both fade together.
                    iconPaint.setAlpha(paint.getAlpha());
                }
            }
            canvas.drawBitmap(iconBitmap, iconBounds, drawBounds, iconPaint);
        }

        return true;
    }

    @Override
    public float getOffset() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 257491880094239L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // Index 0 advances by icon plus padding, e.g. text size 40 gives 33.2 + 12.8 = 46.0.
        if(index == 0){
            return offset + iconPadding;
        }
        // Text spans add their text width, e.g. text size 40 and text 100 wide give 22.8 + 8.8 +
        // 100 = 131.6.
        return offset + iconPadding + textWidth;
    }

    @Override
    public boolean measure(Paint paint) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paint, this, 257487585126942L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(index == 0){
            // Icon size and padding scale with the paint's text size, so a larger font enlarges
            // both proportionally.
            iconPadding = paint.getTextSize() * 0.32f;
            offset = weight = paint.getTextSize() * 0.83f;
        }else{
            iconPadding = paint.getTextSize() * 0.22f;
            offset = weight = paint.getTextSize() * 0.57f;
            //测量文字宽度
            textWidth = paint.measureText(word);
        }

        return true;
    }

    @Override
    public void connect(Span selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 257504764996634L).isSupported) {
            return;
        }
        // Reports the selected span passed in, not this one.
        reportClick(selected);
    }

    /**
     * 曝光打点
     */
    public void reportLoad() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 257500470029337L).isSupported) {
            return;
        }
        // chartKey is non-null once the exposure has been sent; draw calls this on every frame, so
        // this check keeps it to one report.
        String traceId = LyricRankCache.chartKey;
        if (traceId != null) { //已经打过点了
            return;
        }

        Long id = LyricRankCache.chartId;
        if (id == null) { //没有配置数据
            return;
        }

        if (getTag() instanceof RankListResponse.RankItem) {
            // Interval between the cached chartId and the current play progress, e.g. chartId 5000
            // and progress 3200 give 1800.
            long svar1 = id - PlaybackServiceUtil.getPlayProgress2();

            if (getTag() != null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("loadLyric", "report:" + svar1);
                }
                // The key is stored before the report is built, so later calls return at the
                // chartKey check even if building or sending the report throws.
                traceId = String.valueOf(PlaybackServiceUtil.getDuration());
                LyricRankCache.chartKey = traceId;

                StringBuilder id2Builder = new StringBuilder();
                StringBuilder name2Builder = new StringBuilder();
                if(!CollectionUtils.isEmpty(words)) {
                    // Null items are skipped; e.g. items (12, A) and (34, B) produce ids 12#34 and
                    // names A#B after the trailing # is removed.
                    for (RankListResponse.RankItem rankItem : words) {
                        if (rankItem != null) {
                            //榜单id
                            id2Builder.append(rankItem.getRankId()).append("#");
                            //名字
                            name2Builder.append(rankItem.getRankName()).append("#");
                        }
                    }
                    //去掉最后一个#
                    if (id2Builder.length() > 0) {
                        id2Builder.deleteCharAt(id2Builder.length() - 1);
                    }
                    if (name2Builder.length() > 0) {
                        name2Builder.deleteCharAt(name2Builder.length() - 1);
                    }
                }
                com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask task = new WidgetTraceTask(EasyTraceCodes.LYRIC_RANK_EXPOSE).setSvar4(name2Builder.toString()).setAbsSvar5(String.valueOf(svar1))  // 从歌曲播放到曝光间隔时长
                        .setAbsSvar3(id2Builder.toString()).setSvar2(traceId);
                EasyTraceReporter.reportDefault(task);
                // Clearing chartId also stops later exposures at the null-id check until it is set
                // again.
                LyricRankCache.chartId = null;
            }
        }
    }
}
