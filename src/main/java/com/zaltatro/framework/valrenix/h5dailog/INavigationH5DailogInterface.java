package com.zaltatro.framework.valrenix.h5dailog;

/**
 * Declares no members, so implementing it requires nothing.
 */
public interface INavigationH5DailogInterface {
}
