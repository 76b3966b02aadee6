package com.zaltatro.welvanix.api.upload;

/**
 * An upload authorisation protocol (the service asked for the upload's authorization).
 */
public interface IAuthProtocol {
}
