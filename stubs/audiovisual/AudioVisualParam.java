// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): parameters of the audio-visual (spectrum ring) layer of the circle template, a plain bean. The numeric values are handed to the engine as given; their meaning is the engine's (RecordTemplateHelper passes 0.15, 0, 0.1, 14000 ms, 1.1, 10, 100).
package audiovisual;

public class AudioVisualParam {
    public float[] spectrum;
    public int type;
    /** The ring's frame images, in order. */
    public String[] frameImagePaths;
    public String circleImagePath;
    public String maskImagePath;
    public String peopleImagePath;
    public float value1;
    public float value2;
    public float value3;
    public long durationMs;
    public float value4;
    public float value5;
    public int count;
}
