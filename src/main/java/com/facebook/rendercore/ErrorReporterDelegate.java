package com.facebook.rendercore;

import androidx.annotation.Nullable;

import java.util.Map;

import reporting.ErrorSource;
import sdk.SdkMark;

/**
 * Receives rendercore error reports. Implementations decide how level is interpreted. Extras may
 * be null.
 */
@SdkMark(code = 111)
public interface ErrorReporterDelegate {

    /** report error with level and extras */
    void reportErrorWithExtras(
            ErrorSource source,
            String category,
            String message,
            int level,
            @Nullable Map<String, Object> extras);

    /** Report error with a level */
    void reportErrorWithLevel(ErrorSource source, String category, String message, int level);

    /** Report a message */
    void reportMessage(ErrorSource errorSource, String category, String message);

    /** Report exception with level and extras */
    void reportExceptionWithExtras(
            ErrorSource errorSource,
            String category,
            String message,
            @Nullable Throwable throwable,
            int level,
            @Nullable Map<String, Object> extras);

    /** Report an exception with a dedicated throwable */
    void reportException(
            ErrorSource errorSource, String category, String message, Throwable throwable);
}
