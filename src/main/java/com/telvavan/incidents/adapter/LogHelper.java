/*
 * Passes straight to RequestParamsBuilder.logException, so the caller's builder gets the exception
 * message appended before the error is logged.
 */
package com.telvavan.incidents.adapter;

/**
 * Logs a caught exception under a tag, with the message built so far; the same logging as
 * RequestParamsBuilder.logException.
 */
public class LogHelper {

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        RequestParamsBuilder.logException(e, sb, tag);
    }
}
