/*
 * Empty interface with no methods, usable only as a type name.
 */
package com.zaltatro.android.app.miniapp.main.page;

public interface IWebPageControl {

}
