package com.zaltatro.dto.sing.opus;

/**
 * Response data of GetMyOpusNumProtocol and GetLastEventProtocol (what their callbacks
 * receive). No code of the tree reads a member of it, so it declares none.
 */
public class MyOpusNum {
}
