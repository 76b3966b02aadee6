/*
 * Chained initializers set minValue and defaultMinValue to 0, and maxValue and defaultMaxValue to
 * 1.
 */
package app.settings2;

public class FloatSettings {
    public Float minValue;
    public Float defaultMinValue = this.minValue = 0.0f;
    public Float maxValue;
    public Float defaultMaxValue = this.maxValue = 1.0f;
    public float speed = 1.0f;
    public boolean enabled = false;
}
