/*
 * Supplies lyric cells to a cell-based lyric view, one per lyric line, chosen by the lyric type
 * and the configured language. Type 1 lyrics use word or line cells. Type 2 lyrics use plain
 * cells. Type 3 produces a single static cell. When a translation, transliteration or Chinese
 * track is selected and present, the original line and the secondary line are stacked in a
 * composite cell. getCount and getCell must agree, because getCell indexes the word arrays
 * directly by position.
 */
package app.torrolio;

import android.content.Context;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric4.LyricDisplayConfig;
import com.zaltatro.framework.lyric4.adapter.CellAdapter;
import com.zaltatro.framework.lyric4.cell.lyric.BaseTorroLio;
import lyric.CompositeTorroLio;
import lyric.TorroLio;
import app.lyric.LyricLanguage;
import lyric.render.LineTorroLio;
import lyric.render.PlainTorroLio;
import lyric.render.StaticTorroLio;
import lyric.render.SubTorroLio;
import lyric.render.WordTorroLio;

public class TorroLioAdapter implements CellAdapter<String[]> {

	private Context context;
	private LyricData lyricData;
	private LyricDisplayConfig lyricConfig;
	
	public TorroLioAdapter(Context context , LyricData lyricData , LyricDisplayConfig lyricConfig) {
		this.context = context;
		this.lyricConfig = lyricConfig;
		this.lyricData = lyricData;
	}

	/**
	 * This and the next two checks count a track as present only when its array is non-null and
	 * has at least one entry. An empty track makes getCell fall back to the original-only cell.
	 */
	private boolean hasChineseWords(LyricData data){
		if(data.getChineseWords() != null && data.getChineseWords().length > 0){
			return true;
		}
		return false;
	}

	private boolean hasTranslateWords(LyricData data){
		if(data.getTranslateWords() != null && data.getTranslateWords().length > 0){
			return true;
		}
		return false;
	}

	private boolean hasTransliterationWords(LyricData data){
		if(data.getTransliterationWords() != null && data.getTransliterationWords().length > 0){
			return true;
		}
		return false;
	}

	/**
	 * Modes 0 to 2 are copied directly to the cell. Mode 3 alternates by position, so position 4
	 * gets 1 and position 5 gets 2. Any other mode leaves the cell's own alignment unchanged.
	 */
	private void applyCellStyle(LyricDisplayConfig lyricConfig,BaseTorroLio cell,int pos){
		if(lyricConfig.getAlignMode() == 0) {
			cell.setAlignMode(0);
		}else if(lyricConfig.getAlignMode() == 1) {
			cell.setAlignMode(1);
		}else if(lyricConfig.getAlignMode() == 2){
			cell.setAlignMode(2);
		}else if(lyricConfig.getAlignMode() == 3){
			// 奇偶行交替对齐
			if(pos % 2 == 0){
				cell.setAlignMode(1);
			}else{
				cell.setAlignMode(2);
			}
		}
	}

	@Override
	public TorroLio getCell(int position) {
		TorroLio cell = null;
		// In type 1, word mode chooses WordTorroLio and otherwise LineTorroLio for the original
		// line. Only the original line depends on word mode; the secondary line never does.
		if(lyricData.getLyricType() == 1) {
			if(lyricConfig.getLanguage() == LyricLanguage.Origin) {
				if(lyricConfig.isWordMode()) {
					TorroLio lineCell = new WordTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
					cell = lineCell;
				}else {
					TorroLio lineCell = new LineTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
					cell = lineCell;
				}
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				((BaseTorroLio)cell).setLanguage(LyricLanguage.Origin);
				applyCellStyle(lyricConfig,(BaseTorroLio) cell,position);
			}else if(lyricConfig.getLanguage() == LyricLanguage.Translation && hasTranslateWords(lyricData)) {
				TorroLio lineCell = new CompositeTorroLio(context);
				cell = lineCell;
				// The background color goes on the composite only, not on its two child cells.
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				BaseTorroLio originCell = null;
				if(lyricConfig.isWordMode()){
					originCell = new WordTorroLio(context,lyricData.getWords()[position],lyricConfig,position);
				}else{
					originCell = new LineTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
				}
				applyCellStyle(lyricConfig,originCell,position);
				originCell.setLanguage(LyricLanguage.Origin);
				// Only translation uses SubTorroLio with the extra true argument. Transliteration
				// and Chinese use LineTorroLio.
				SubTorroLio translatedCell = new SubTorroLio(context, lyricData.getTranslateWords()[position], lyricConfig, position , true);
				applyCellStyle(lyricConfig,translatedCell,position);
				translatedCell.setLanguage(LyricLanguage.Translation);
				// The margin sets the gap between the original line and the secondary line inside
				// the composite. Cells are added in order, so the original line comes first.
				translatedCell.setMarginTop(lyricConfig.getSubLineMarginTop());
				((CompositeTorroLio)lineCell).addCell(originCell);
				((CompositeTorroLio)lineCell).addCell(translatedCell);
			}else if(lyricConfig.getLanguage() == LyricLanguage.Transliteration && hasTransliterationWords(lyricData)){
				TorroLio lineCell = new CompositeTorroLio(context);
				cell = lineCell;
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				BaseTorroLio originCell = null;
				if(lyricConfig.isWordMode()){
					originCell = new WordTorroLio(context,lyricData.getWords()[position],lyricConfig,position);
				}else{
					originCell = new LineTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
				}
				applyCellStyle(lyricConfig,originCell,position);
				originCell.setLanguage(LyricLanguage.Origin);
				LineTorroLio translatedCell = new LineTorroLio(context, lyricData.getTransliterationWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig,translatedCell,position);
				translatedCell.setLanguage(LyricLanguage.Transliteration);
				translatedCell.setMarginTop(lyricConfig.getSubLineMarginTop());
				((CompositeTorroLio)lineCell).addCell(originCell);
				((CompositeTorroLio)lineCell).addCell(translatedCell);
			}else if(lyricConfig.getLanguage() == LyricLanguage.Chinese && hasChineseWords(lyricData)){
				TorroLio lineCell = new CompositeTorroLio(context);
				cell = lineCell;
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				BaseTorroLio originCell = null;
				if(lyricConfig.isWordMode()){
					originCell = new WordTorroLio(context,lyricData.getWords()[position],lyricConfig,position);
				}else{
					originCell = new LineTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
				}
				applyCellStyle(lyricConfig,originCell,position);
				originCell.setLanguage(LyricLanguage.Origin);
				LineTorroLio translatedCell = new LineTorroLio(context, lyricData.getChineseWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig,translatedCell,position);
				translatedCell.setLanguage(LyricLanguage.Chinese);
				translatedCell.setMarginTop(lyricConfig.getSubLineMarginTop());
				((CompositeTorroLio)lineCell).addCell(originCell);
				((CompositeTorroLio)lineCell).addCell(translatedCell);
			}else {
				if(lyricConfig.isWordMode()) {
					TorroLio lineCell = new WordTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
					cell = lineCell;
				}else {
					TorroLio lineCell = new LineTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
					cell = lineCell;
				}
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				((BaseTorroLio)cell).setLanguage(LyricLanguage.Origin);
				applyCellStyle(lyricConfig,(BaseTorroLio)cell,position);
			}
		}else if(lyricData.getLyricType() == 2) {
			if(lyricConfig.getLanguage() == LyricLanguage.Translation && hasTranslateWords(lyricData)){
				TorroLio lineCell = new CompositeTorroLio(context);
				cell = lineCell;
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				BaseTorroLio originCell = new PlainTorroLio(context, lyricData.getWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig, originCell, position);
				originCell.setLanguage(LyricLanguage.Origin);
				SubTorroLio translatedCell = new SubTorroLio(context, lyricData.getTranslateWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig, translatedCell, position);
				translatedCell.setLanguage(LyricLanguage.Translation);
				translatedCell.setMarginTop(lyricConfig.getSubLineMarginTop());
				((CompositeTorroLio) lineCell).addCell(originCell);
				((CompositeTorroLio) lineCell).addCell(translatedCell);
			}else if(lyricConfig.getLanguage() == LyricLanguage.Transliteration && hasTransliterationWords(lyricData)){
				TorroLio lineCell = new CompositeTorroLio(context);
				cell = lineCell;
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				BaseTorroLio originCell = new PlainTorroLio(context, lyricData.getWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig, originCell, position);
				originCell.setLanguage(LyricLanguage.Origin);
				SubTorroLio translatedCell = new SubTorroLio(context, lyricData.getTransliterationWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig, translatedCell, position);
				translatedCell.setLanguage(LyricLanguage.Transliteration);
				translatedCell.setMarginTop(lyricConfig.getSubLineMarginTop());
				((CompositeTorroLio) lineCell).addCell(originCell);
				((CompositeTorroLio) lineCell).addCell(translatedCell);
			}else if(lyricConfig.getLanguage() == LyricLanguage.Chinese && hasChineseWords(lyricData)){
				TorroLio lineCell = new CompositeTorroLio(context);
				cell = lineCell;
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				BaseTorroLio originCell = new PlainTorroLio(context, lyricData.getWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig, originCell, position);
				originCell.setLanguage(LyricLanguage.Origin);
				SubTorroLio translatedCell = new SubTorroLio(context, lyricData.getChineseWords()[position], lyricConfig, position);
				applyCellStyle(lyricConfig, translatedCell, position);
				translatedCell.setLanguage(LyricLanguage.Chinese);
				translatedCell.setMarginTop(lyricConfig.getSubLineMarginTop());
				((CompositeTorroLio) lineCell).addCell(originCell);
				((CompositeTorroLio) lineCell).addCell(translatedCell);
			}else{
				TorroLio lineCell = new PlainTorroLio(context , lyricData.getWords()[position], lyricConfig , position);
				cell = lineCell;
				cell.setBackgroundColor(lyricConfig.getBackgroundColor());
				((BaseTorroLio)cell).setLanguage(LyricLanguage.Origin);
				applyCellStyle(lyricConfig,(BaseTorroLio)cell,position);
			}
		}else if(lyricData.getLyricType() == 3){
			TorroLio lineCell = new StaticTorroLio(context, lyricConfig);
			cell = lineCell;
			cell.setBackgroundColor(lyricConfig.getBackgroundColor());
			((BaseTorroLio)cell).setLanguage(LyricLanguage.Origin);
			applyCellStyle(lyricConfig,(BaseTorroLio) cell,position);
		}
		// Line spacing is split evenly using integer division. A spacing of 10 gives 5 top and 5
		// bottom, while 7 gives 3 and 3, so the odd pixel is dropped.
		if(cell != null){
			cell.setPaddingTop(lyricConfig.getLineSpacing()/2);
			cell.setPaddingBottom(lyricConfig.getLineSpacing()/2);
		}
		return cell;
	}

	@Override
	public int getCount() {
		// 类型 3 只有一个单元格
		if(lyricData.getLyricType() == 3){
			return 1;
		}
		// A null words array reports zero cells, so getCell is never asked for a position in that
		// case.
		return lyricData.getWords() == null ? 0 : lyricData.getWords().length;
	}

}
