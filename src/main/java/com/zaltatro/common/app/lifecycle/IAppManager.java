/*
 * Declares an empty interface, so implementing it adds no methods and no behavior.
 */
package com.zaltatro.common.app.lifecycle;

public interface IAppManager {
}
