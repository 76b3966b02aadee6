// Stand-in for the Tencent Cloud face-verify (huiyan) SDK, which no registry serves: no verification service here, so login fails (SDK not available) and no face is ever verified.
package faceverify;

public class VerifyStatus {
    public enum Mode {
        GRADE
    }
}
