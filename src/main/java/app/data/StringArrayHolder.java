/*
 * Pairs rows of strings with one summary per row built by LyricUtils2.joinRow, along with a
 * language and a NumericArrayHolder of metadata. The constructor keeps row1 itself as the only
 * row; setRows replaces the rows and rebuilds the summaries to match.
 */
package app.data;

import app.lyric.LyricLanguage;

public class StringArrayHolder {
  private String[] summaries;
  private String[][] rows;
  public final NumericArrayHolder metadata;
  public final LyricLanguage language;

  public StringArrayHolder(LyricLanguage language, String[] row1, NumericArrayHolder numericArrayHolder) {
    rows = new String[1][];
    summaries = new String[1];
    this.language = language;
    rows[0] = row1;
    summaries[0] = LyricUtils2.joinRow(rows, 0);
    metadata = numericArrayHolder;
  }

  public String[] getSummaries() {
    return summaries;
  }

  public String[][] getRows() {
    return rows;
  }

  public void setRows(String[][] rows) {
    this.rows = rows;
    int count = rows == null ? 0 : rows.length;
    // A null array leaves the summaries array in place and only blanks its first entry.
    if (rows == null) {
      summaries[0] = "";
    } else {
      summaries = new String[count];
      for (int i = 0; i < count; i++)
        summaries[i] = LyricUtils2.joinRow(rows, i);
    }
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
