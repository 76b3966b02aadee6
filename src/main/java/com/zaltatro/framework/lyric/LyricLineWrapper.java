/*
 * Splits lyric rows that are too wide for a given width, measured with a Paint, into shorter rows
 * and returns a new LyricData with the same type and headers. wrapLyrics walks the source rows in
 * order and writes into oversized destination arrays, which the ensure and grow helpers extend by
 * 100 slots; it trims them at the end. A wide row is cut between words near an even share of its
 * width. It is cut inside a word, preferably at a space, only when that word would overflow the
 * whole line. Each new row's word times are rebased to its own first word.
 */
package com.zaltatro.framework.lyric;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.HashMap;

public class LyricLineWrapper {
	/**
	 * Called right after a row is written at index; grows once fewer than two slots remain past
	 * it, so the next row and the trailing row time always fit, e.g. length 200 grows to 300 at
	 * index 198.
	 */
	private static String[][] ensureStringMatrixCapacity(int index, String[][] dstLyricWords) {
		if (index >= dstLyricWords.length - 2) {
			return growStringMatrix(dstLyricWords);
		}
		return dstLyricWords;
	}

	private static long[] ensureLongCapacity(int index, long[] dstLyricTime) {
		if (index >= dstLyricTime.length - 2) {
			dstLyricTime = growLongArray(dstLyricTime);
		}
		return dstLyricTime;
	}

	private static long[][] ensureLongMatrixCapacity(int index, long[][] dstWordTime) {
		if (index >= dstWordTime.length - 2) {
			dstWordTime = growLongMatrix(dstWordTime);
		}
		return dstWordTime;
	}

	private static long[] growLongArray(long[] array) {
		int size = array.length;
		long[] newArray = new long[size + 100];
		System.arraycopy(array, 0, newArray, 0, size);
		return newArray;
	}

	private static long[][] growLongMatrix(long[][] array) {
		int size = array.length;
		long[][] newArray = new long[size + 100][];
		System.arraycopy(array, 0, newArray, 0, size);
		return newArray;
	}

	private static String[][] growStringMatrix(String[][] array) {
		int size = array.length;
		String[][] newArray = new String[size + 100][];
		System.arraycopy(array, 0, newArray, 0, size);
		return newArray;
	}

	/**
	 * 得到换行处理后的歌词
	 * @param lyricData  待处理的歌词数据
	 * @param lyricWidth 歌词宽度
	 * @param paint	   画笔，用于测量字符所占宽度
	 */
	public static LyricData wrapLyrics(LyricData lyricData, float lyricWidth, Paint paint) {
		HashMap<String, String> headersHM = lyricData.getHeaders();
		// Each wordBeginTime row is read one past its word count and rowBeginTime at its last
		// entry, so both inputs carry one extra trailing value.
		long[] lyricTime = lyricData.getRowBeginTime();
		long[][] wordTime = lyricData.getWordBeginTime();
		long[][] wordDuration = lyricData.getWordDelayTime();
		String[][] lyricWords = lyricData.getWords();

		int length = 200;

		long[] dstLyricTime = new long[length];
		long[][] dstWordTime = new long[length][];
		long[][] dstWordDuration = new long[length][];
		String[][] dstLyricWords = new String[length][];
		String[] words;

		int dstLyricRowIndex = 0;
		for (int i = 0, len = lyricWords.length; i < len; i++) {
			words = lyricWords[i];
			int wordLength = words.length;
			if (wordLength == 0) {
				dstLyricTime[dstLyricRowIndex] = lyricTime[i];
				dstLyricWords[dstLyricRowIndex] = words;
				dstWordTime[dstLyricRowIndex] = wordTime[i];
				dstWordDuration[dstLyricRowIndex] = wordDuration[i];

				dstLyricWords = ensureStringMatrixCapacity(dstLyricRowIndex, dstLyricWords);
				dstLyricTime = ensureLongCapacity(dstLyricRowIndex, dstLyricTime);
				dstWordTime = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordTime);
				dstWordDuration = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordDuration);
				dstLyricRowIndex++;
			} else {
				long[] wordTimeArray = wordTime[i];
				long[] wordDurationArray = wordDuration[i];
				float width = 0;
				for (int j = 0; j < wordLength; j++) {
					width += paint.measureText(words[j]);
				}
				// Rows narrower than lyricWidth are reused as they are. Otherwise rowWidth is the
				// width divided by ceil(width / lyricWidth + 0.2) rows: width 200 over lyricWidth
				// 100 gives 3 rows of about 66.7, and width 180 gives 2 rows of 90.
				if (width < lyricWidth) {
					dstLyricTime[dstLyricRowIndex] = lyricTime[i];
					dstLyricWords[dstLyricRowIndex] = lyricWords[i];
					dstWordTime[dstLyricRowIndex] = wordTime[i];
					dstWordDuration[dstLyricRowIndex] = wordDuration[i];
					dstLyricWords = ensureStringMatrixCapacity(dstLyricRowIndex, dstLyricWords);
					dstLyricTime = ensureLongCapacity(dstLyricRowIndex, dstLyricTime);
					dstWordTime = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordTime);
					dstWordDuration = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordDuration);
					dstLyricRowIndex++;
				} else {
					// 按拆分行数平分后的单行目标宽度
					float rowWidth = width / (int) Math.ceil(width / lyricWidth + 0.2);
					long rowBeginTime = lyricTime[i];

					// 上一行拆分后剩余、需放到下一行开头的字符串
					String pendingLeftStr = "";
					// 计算单行累计时间
					long addDuration = 0L;
					// 游标，当前歌词行之前各行的时间累计。
					long offsetDuration = 0L;
					// 剩余字符串所占时长
					long beginTimeOverflow = 0L;
					long durationOverflow = 0L;
					// Running width of the row being built; as an int it drops each fraction.
					int wordWidthFlow = 0;
					// 当前行第一个词在原歌词行中的下标
					int k = 0;
					// With lyricWidth 100 and five words 40 wide, rowWidth is 66.7: words 0 and 1
					// reach 80 and form a row, words 2 and 3 do the same, and word 4 is flushed
					// alone by the final-word block.
					for (int wordIndex = 0; wordIndex < wordLength; wordIndex++) {
						String string = words[wordIndex];
						float wordWidth = paint.measureText(string);
						wordWidthFlow = (int) (wordWidthFlow + wordWidth);
						if (wordWidthFlow > rowWidth) {
							// Past rowWidth but within lyricWidth, the row closes after this word;
							// past lyricWidth, the word itself must be cut.
							if (!(wordWidthFlow > lyricWidth)) {
								// 到当前词为止换行
								addDuration += wordDurationArray[wordIndex];
								// Row start is the source row start plus offsetDuration, the
								// durations used by earlier rows, pulled back by beginTimeOverflow
								// while a carried tail leads the row.
								dstLyricTime[dstLyricRowIndex] = rowBeginTime + offsetDuration - beginTimeOverflow;

								boolean hasPendingLeftStr = !TextUtils.isEmpty(pendingLeftStr);
								// Slots hold words k to wordIndex plus a pending tail; the time
								// and duration arrays get one extra entry, and time index 0 stays
								// 0 as the row's own start.
								int count = wordIndex - k + 1 + (hasPendingLeftStr ? 1 : 0);
								dstLyricWords[dstLyricRowIndex] = new String[count];
								dstWordTime[dstLyricRowIndex] = new long[count + 1];
								dstWordDuration[dstLyricRowIndex] = new long[count + 1];

								long offsetOverflow = 0L;
								int k2 = 0;
								// A tail carried from a cut word comes first, later words are
								// shifted by its duration via offsetOverflow, and the carry state
								// is cleared so the tail is placed once.
								if (hasPendingLeftStr) {
									dstLyricWords[dstLyricRowIndex][0] = pendingLeftStr;
									dstWordTime[dstLyricRowIndex][1] = durationOverflow;
									dstWordDuration[dstLyricRowIndex][0] = beginTimeOverflow;
									offsetOverflow = beginTimeOverflow;
									beginTimeOverflow = 0L;
									durationOverflow = 0L;
									pendingLeftStr = "";
									k2 = 1;
								}

								long firstWordTime = wordTimeArray[k];
								while (k < wordIndex + 1) {
									dstLyricWords[dstLyricRowIndex][k2] = words[k];
									// Times become relative to the row's first original word, e.g.
									// source values 300, 500, 800 from index k give 200 and 500.
									dstWordTime[dstLyricRowIndex][k2 + 1] = (wordTimeArray[k + 1] - firstWordTime)
											+ offsetOverflow;
									dstWordDuration[dstLyricRowIndex][k2] = wordDurationArray[k];
									k++;
									k2++;
								}

								dstLyricWords = ensureStringMatrixCapacity(dstLyricRowIndex, dstLyricWords);
								dstLyricTime = ensureLongCapacity(dstLyricRowIndex, dstLyricTime);
								dstWordTime = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordTime);
								dstWordDuration = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordDuration);
								dstLyricRowIndex++;

								offsetDuration = addDuration;
								wordWidthFlow = 0;
							} else {
								// 如果当前这个词宽度超过整行，则需要由此拆分
								char[] charArray = string.toCharArray();
								// Width of the row's earlier words, so the first cut leaves room
								// for them; it is reset to 0 after each cut because later pieces
								// open rows of their own.
								float previousWidth = wordWidthFlow - wordWidth;
								long currentWordDuration = wordDurationArray[wordIndex];
								float lastRepeatWidth = 0.0F;
								long subStringDuration = 0L;
								int substringBegin = 0;
								int pendingLeftEndIndex = 0;
								for (int m = 0; m < charArray.length; m++) {
									if (charArray[m] == ' ') {
										pendingLeftEndIndex = m;
									}
									int substringLength = (m - substringBegin) + 1;
									lastRepeatWidth = paint.measureText(charArray, substringBegin,
											substringLength);
									if (previousWidth + lastRepeatWidth < lyricWidth) {
										continue;
									}
									// 按字符数比例分配拆出部分的时长
									float charDuration = (float) currentWordDuration / charArray.length;
									int nextBegin = m + 1;
									// Duration is split evenly per character and counted from the
									// word's start through m: 1000 over 10 characters cut at m = 3
									// gives 400.
									subStringDuration = (long) (charDuration * nextBegin);
									dstLyricTime[dstLyricRowIndex] = rowBeginTime + offsetDuration
											- beginTimeOverflow;

									boolean hasPendingLeftStr = !TextUtils.isEmpty(pendingLeftStr);
									int count = wordIndex - k + 1 + (hasPendingLeftStr ? 1 : 0);
									dstLyricWords[dstLyricRowIndex] = new String[count];
									dstWordTime[dstLyricRowIndex] = new long[count + 1];
									dstWordDuration[dstLyricRowIndex] = new long[count + 1];

									long offsetOverflow = 0L;
									int k2 = 0;
									if (hasPendingLeftStr) {
										dstLyricWords[dstLyricRowIndex][0] = pendingLeftStr;
										dstWordTime[dstLyricRowIndex][1] = durationOverflow;
										dstWordDuration[dstLyricRowIndex][0] = beginTimeOverflow;
										offsetOverflow = beginTimeOverflow;
										beginTimeOverflow = 0L;
										durationOverflow = 0L;
										pendingLeftStr = "";
										k2 = 1;
									}

									// 没有可用的空格时在当前字符处拆分，否则在空格处拆分
									String substringStr;
									// Without a space since substringBegin, the piece ends at m
									// and the next starts at m + 1; otherwise it ends before the
									// space, which opens the next piece.
									if (pendingLeftEndIndex == substringBegin) {
										substringStr = new String(charArray, substringBegin, substringLength);
										pendingLeftEndIndex = nextBegin;
									} else {
										substringStr = new String(charArray, substringBegin,
												pendingLeftEndIndex - substringBegin);
										nextBegin = pendingLeftEndIndex;
									}

									long firstWordTime = wordTimeArray[k];
									long lastWordTime = 0L;
									while (k < wordIndex) {
										dstLyricWords[dstLyricRowIndex][k2] = words[k];
										dstWordTime[dstLyricRowIndex][k2 + 1] = (wordTimeArray[k + 1] - firstWordTime)
												+ offsetOverflow;
										dstWordDuration[dstLyricRowIndex][k2] = wordDurationArray[k];
										lastWordTime = dstWordTime[dstLyricRowIndex][k2 + 1];
										k++;
										k2++;
									}
									dstLyricWords[dstLyricRowIndex][k2] = substringStr;
									dstWordTime[dstLyricRowIndex][k2 + 1] = lastWordTime + subStringDuration;
									dstWordDuration[dstLyricRowIndex][k2] = subStringDuration;

									dstLyricWords = ensureStringMatrixCapacity(dstLyricRowIndex, dstLyricWords);
									dstLyricTime = ensureLongCapacity(dstLyricRowIndex, dstLyricTime);
									dstWordTime = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordTime);
									dstWordDuration = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordDuration);
									dstLyricRowIndex++;

									// Later pieces belong to this same word, so k stays at
									// wordIndex, and substringBegin and pendingLeftEndIndex both
									// mark the rest, meaning no space has been seen yet.
									offsetDuration = addDuration + subStringDuration;
									k = wordIndex;
									substringBegin = pendingLeftEndIndex;
									previousWidth = 0.0F;
									pendingLeftEndIndex = nextBegin;
								}
								// 当前词剩余部分放到下一行开头
								pendingLeftStr = new String(charArray, substringBegin, charArray.length
										- substringBegin);
								// The tail after the last cut carries the rest of the word's
								// duration in durationOverflow and beginTimeOverflow; the run
								// restarts from the width last measured in the character loop.
								wordWidthFlow = (int) lastRepeatWidth;
								addDuration += wordDurationArray[wordIndex];
								durationOverflow = currentWordDuration - subStringDuration;
								beginTimeOverflow = durationOverflow;
							}
							k = wordIndex + 1;
						} else {
							addDuration += wordDurationArray[wordIndex];
						}
						// Words from k onward plus any tail form one last row. If the last word
						// just closed a row and nothing is pending, count is 0 and an empty row is
						// written, its firstWordTime taken from the extra trailing entry.
						if (wordIndex == wordLength - 1) {
							// 最后一个词，剩余部分单独成行
							dstLyricTime[dstLyricRowIndex] = rowBeginTime + offsetDuration - beginTimeOverflow;
							boolean hasPendingLeftStr = !TextUtils.isEmpty(pendingLeftStr);
							int count = wordLength - k + (hasPendingLeftStr ? 1 : 0);
							dstLyricWords[dstLyricRowIndex] = new String[count];
							dstWordTime[dstLyricRowIndex] = new long[count + 1];
							dstWordDuration[dstLyricRowIndex] = new long[count + 1];

							long offsetOverflow = 0L;
							int k2 = 0;
							if (hasPendingLeftStr) {
								dstLyricWords[dstLyricRowIndex][0] = pendingLeftStr;
								dstWordTime[dstLyricRowIndex][1] = durationOverflow;
								dstWordDuration[dstLyricRowIndex][0] = beginTimeOverflow;
								offsetOverflow = beginTimeOverflow;
								beginTimeOverflow = 0L;
								durationOverflow = 0L;
								pendingLeftStr = "";
								k2 = 1;
							}

							long firstWordTime = wordTimeArray[k];
							for (int n = k; n < wordLength; n++) {
								dstLyricWords[dstLyricRowIndex][k2] = words[n];
								dstWordTime[dstLyricRowIndex][k2 + 1] = (wordTimeArray[n + 1] - firstWordTime)
										+ offsetOverflow;
								dstWordDuration[dstLyricRowIndex][k2] = wordDurationArray[n];
								k2++;
							}

							dstLyricWords = ensureStringMatrixCapacity(dstLyricRowIndex, dstLyricWords);
							dstLyricTime = ensureLongCapacity(dstLyricRowIndex, dstLyricTime);
							dstWordTime = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordTime);
							dstWordDuration = ensureLongMatrixCapacity(dstLyricRowIndex, dstWordDuration);
							dstLyricRowIndex++;
						}
					}
				}

			}

		}

		// The source's trailing row time follows the last row, so the result keeps one more row
		// time than rows, as the input does.
		dstLyricTime[dstLyricRowIndex] = lyricTime[lyricTime.length - 1];
		length = dstLyricRowIndex + 1;
		long[] newDstLyricTime = new long[length];

		// Outer arrays are trimmed to exactly the rows produced; the per-row arrays inside are
		// shared, not copied.
		long[][] newDstWordTime = new long[dstLyricRowIndex][];
		long[][] newDstWordDuration = new long[dstLyricRowIndex][];
		String[][] newDstLyricWords = new String[dstLyricRowIndex][];

		System.arraycopy(dstLyricTime, 0, newDstLyricTime, 0, length);
		System.arraycopy(dstWordTime, 0, newDstWordTime, 0, dstLyricRowIndex);
		System.arraycopy(dstWordDuration, 0, newDstWordDuration, 0, dstLyricRowIndex);
		System.arraycopy(dstLyricWords, 0, newDstLyricWords, 0, dstLyricRowIndex);
		LyricData result = new LyricData();
		result.setLyricType(lyricData.getLyricType());
		result.setHeaders(headersHM);
		result.setRowBeginTime(newDstLyricTime);
		result.setWordBeginTime(newDstWordTime);
		result.setWordDelayTime(newDstWordDuration);
		result.setWords(newDstLyricWords);
		return result;
	}
}
