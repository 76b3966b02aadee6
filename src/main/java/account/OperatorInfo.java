package account;

/**
 * One account of the user-status reply (ListResponse.items): its user id and status, as
 * UserStatusProtocol fills it from data.list (status 127 accounts are left out).
 */
public class OperatorInfo {
    public String userId;
    public int status;
}
