/*
 * Forwards to RequestParamsBuilder.logException, which appends the exception message to the given
 * builder and logs it as an error.
 */
package com.telvavan.incidents.adapter;

/**
 * Logs a caught exception under a tag, with the message built so far; the same logging as
 * RequestParamsBuilder.logException.
 */
public class ExceptionLogHelper {

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        RequestParamsBuilder.logException(e, sb, tag);
    }
}
