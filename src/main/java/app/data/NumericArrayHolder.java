/*
 * Holds parallel numeric arrays: keys, rows of values and extra values, plus scores and score
 * rows. The constructor builds a single row from copies of the given arrays, so later changes to
 * the caller's arrays do not show through; scores and scoreRows stay null until set.
 */
package app.data;

public class NumericArrayHolder {
  private long[] keys;
  private long[][] values;
  private long[][] extraValues;
  private float[] scores;
  private float[][] scoreRows;

  public NumericArrayHolder(long key, long[] value, long[] extra) {
    keys = new long[1];
    values = new long[1][];
    extraValues = new long[1][];
    keys[0] = key;
    values[0] = new long[value.length];
    extraValues[0] = new long[extra.length];
    System.arraycopy(value, 0, values[0], 0, value.length);
    System.arraycopy(extra, 0, extraValues[0], 0, extra.length);
  }

  public long[] getKeys() {
    return keys;
  }

  public long[][] getValues() {
    return values;
  }

  public long[][] getExtraValues() {
    return extraValues;
  }

  public float[] getScores() {
    return scores;
  }

  public float[][] getScoreRows() {
    return scoreRows;
  }

  /**
   * Setters and getters pass the arrays themselves without copying, and nothing checks that their
   * lengths stay aligned.
   */
  public void setKeys(long[] keys) {
    this.keys = keys;
  }

  public void setValues(long[][] values) {
    this.values = values;
  }

  public void setExtraValues(long[][] extraValues) {
    this.extraValues = extraValues;
  }

  public void setScores(float[] scores) {
    this.scores = scores;
  }

  public void setScoreRows(float[][] scoreRows) {
    this.scoreRows = scoreRows;
  }
}
