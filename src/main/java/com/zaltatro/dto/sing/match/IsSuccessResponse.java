package com.zaltatro.dto.sing.match;

/**
 * Response data of StartPkRemindProtocol and ReplyInviteSyvaVelProtocol (what their callbacks
 * receive). No code of the tree reads a member of it, so it declares none.
 */
public class IsSuccessResponse {
}
