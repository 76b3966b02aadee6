package mobilelogin;

/**
 * The carrier and network of the SIM, as the one-click login SDK reports them.
 * operatorType: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (no one-click login).
 */
public class OperatorInfo {
    public int operatorType;
    public int networkType;

    public OperatorInfo(int operatorType, int networkType) {
        this.operatorType = operatorType;
        this.networkType = networkType;
    }
}
