/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.zaltatro.ktv.util;

public interface IOverlapViewDelegate {

}
