/*
 * Empty marker interface; it declares no methods.
 */
package com.zaltatro.common.userinfo.personalconfig;

public interface IUploadListener {
}
