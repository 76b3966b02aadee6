package com.zaltatro.dto.sing.accompany;

/**
 * Response data of GetMicrophoneKNumProtocol and GetMicrophoneRedPointNumProtocol (what their callbacks
 * receive). No code of the tree reads a member of it, so it declares none.
 */
public class ResponseResult {
}
