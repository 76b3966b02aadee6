// Stand-in for the privacy-compliance SDK's report record (qmethod PMonitor), which no registry serves: the fields its callers read; the SDK produces none here.
package report;

public class PairKey {
    public String moduleName;
    public String apiName;

    @Override
    public String toString() {
        return "PairKey(moduleName=" + moduleName + ", apiName=" + apiName + ")";
    }
}
