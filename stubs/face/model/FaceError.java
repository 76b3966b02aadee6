// Stand-in for the Tencent Cloud face-verify (huiyan) SDK, which no registry serves: no verification service here, so login fails (SDK not available) and no face is ever verified.
package face.model;

import java.io.Serializable;

public class FaceError implements Serializable {
    private String domain;
    private String code;
    private String desc;
    private String reason;

    public FaceError() {
    }

    public FaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "FaceError{domain=" + domain + ", code=" + code + ", desc=" + desc + ", reason=" + reason + '}';
    }
}
