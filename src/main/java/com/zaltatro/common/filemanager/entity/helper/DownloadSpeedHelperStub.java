/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.zaltatro.common.filemanager.entity.helper;

public final class DownloadSpeedHelperStub {


}
