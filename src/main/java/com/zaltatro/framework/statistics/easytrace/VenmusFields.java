/*
 * Declares no members, so implementing it adds no methods or constants.
 */
package com.zaltatro.framework.statistics.easytrace;

public interface VenmusFields {
}
