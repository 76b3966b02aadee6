package com.zaltatro.common.network.protocol.response;

/**
 * Checks that the bytes of an answer are of the kind a request expects. getResponseType names the
 * kind: 0 any non-empty answer, 1 JSON, 2 content, 3 image, 4 anything.
 */
public interface IResponseTypeChecker {
    boolean checkResponse(byte[] resData);

    int getResponseType();
}
