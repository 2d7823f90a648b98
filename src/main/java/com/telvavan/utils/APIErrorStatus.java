/*
 * Turns a Volley error into an HTTP status code and a short label.
 */
package com.telvavan.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Reads what went wrong with a Volley request.
 */
public class APIErrorStatus {

    /** The HTTP status of the error response, or -1 when no response came (no connection, timeout). */
    public static int getErrorCode(VolleyError error) {
        // A null error also gives -1.
        if (error == null || error.networkResponse == null) {
            return -1;
        }
        return error.networkResponse.statusCode;
    }

    /** A short description of the error, for logs. */
    public static String getErrorStatus(VolleyError error) {
        String status;
        // Order matters: in Volley, NoConnectionError extends NetworkError, so it is tested first
        // or it would get the Network error label. A null error matches no test and becomes
        // Request failed.
        if (error instanceof TimeoutError) {
            status = "Request timed out";
        } else if (error instanceof NoConnectionError) {
            status = "No internet connection";
        } else if (error instanceof AuthFailureError) {
            status = "Authentication failed";
        } else if (error instanceof ServerError) {
            status = "Server error";
        } else if (error instanceof NetworkError) {
            status = "Network error";
        } else if (error instanceof ParseError) {
            status = "Response could not be read";
        } else {
            status = "Request failed";
        }
        int code = getErrorCode(error);
        // The code is appended only when a response came: a ServerError with status 500 gives
        // Server error (500), while a timeout gives just Request timed out.
        return code == -1 ? status : status + " (" + code + ")";
    }
}
