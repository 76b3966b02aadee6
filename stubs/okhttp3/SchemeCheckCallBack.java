// Stand-in: a callback that the app's OkHttp fork added (no okhttp release has it): checks a
// response body against its scheme and returns the text to use.
package okhttp3;

public interface SchemeCheckCallBack {
    String onCheck(String srcJson, String schemeCode);
}
