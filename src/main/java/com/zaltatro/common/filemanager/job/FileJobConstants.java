/*
 * Empty final class that declares no constants, fields or methods.
 */
package com.zaltatro.common.filemanager.job;

public final class FileJobConstants
{
}
