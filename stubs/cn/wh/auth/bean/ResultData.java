// Stand-in for the eID identity-auth SDK (cn.wh.auth, not served by any registry): no auth service, so every request answers not authenticated.
// ResultData: the data parts of an auth answer (all null when not authenticated).
package cn.wh.auth.bean;

public class ResultData {
    private final String idCardAuthData;
    private final String certPwdData;
    private final String verifyData;
    private final String extrasData;

    public ResultData(String idCardAuthData, String certPwdData, String verifyData, String extrasData) {
        this.idCardAuthData = idCardAuthData;
        this.certPwdData = certPwdData;
        this.verifyData = verifyData;
        this.extrasData = extrasData;
    }

    public String getIdCardAuthData() {
        return idCardAuthData;
    }

    public String getCertPwdData() {
        return certPwdData;
    }

    public String getVerifyData() {
        return verifyData;
    }

    public String getExtrasData() {
        return extrasData;
    }
}
