package com.zaltatro.dto.sing.main;

/**
 * The server's answer to an opus encoding status query.
 */
public class EncodingStatusinfo {
}
