/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.zaltatro.appenv.api.eyeball

interface IEyeball {

}
