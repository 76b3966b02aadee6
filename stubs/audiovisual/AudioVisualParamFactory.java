// Stand-in for the short-video media engine (native renderer/effect library, not rebuilt here): builds the audio-visual layer parameters of the circle template from the values the app passes (no defaults added, nothing checked).
package audiovisual;

public class AudioVisualParamFactory {

    public static AudioVisualParam create(float[] spectrum, int type, String[] frameImagePaths,
                                          String circleImagePath, String maskImagePath, String peopleImagePath,
                                          float value1, float value2, float value3, long durationMs,
                                          float value4, float value5, int count) {
        AudioVisualParam param = new AudioVisualParam();
        param.spectrum = spectrum;
        param.type = type;
        param.frameImagePaths = frameImagePaths;
        param.circleImagePath = circleImagePath;
        param.maskImagePath = maskImagePath;
        param.peopleImagePath = peopleImagePath;
        param.value1 = value1;
        param.value2 = value2;
        param.value3 = value3;
        param.durationMs = durationMs;
        param.value4 = value4;
        param.value5 = value5;
        param.count = count;
        return param;
    }
}
