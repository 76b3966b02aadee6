/*
 * Response holder with a status code, a message and a list of OperatorInfo items, all public and
 * unset until filled.
 */
package account;

import java.util.List;

public class ListResponse {
    public int status;
    public String msg;
    public List<OperatorInfo> items;

}
