/*
 * Dispatches messages by their what code: 2 carries a BasePendingResult that is passed Status.v
 * through R, 1 carries a Pair, and any other code is logged and ignored.
 */
package app.core;

import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import androidx.camera.core.w0_2;

import app.parcel.creators.ApiResult;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.telvavan.incidents.adapter.RequestParamsBuilder;

import os.handler.MainHandler;

public final class ResultHandler extends MainHandler {
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what != 1) {
            if (what != 2) {
                // The new Exception attaches a stack trace to the log entry.
                Log.wtf("BasePendingResult", RequestParamsBuilder.concatNumber(what, "Don't know how to handle message: "), new Exception());
                return;
            }
            ((BasePendingResult) msg.obj).R(Status.v);
            return;
        }
        // For what 1, msg.obj must be a Pair whose second element is an ApiResult; any other type
        // throws ClassCastException.
        Pair pair = (Pair) msg.obj;
        RequestParamsBuilder.checkValue(pair.first);
        ApiResult second = (ApiResult) pair.second;
        try {
            throw null;
        } catch (RuntimeException e) {
            w0_2 resultState = BasePendingResult.i;
            throw e;
        }
    }

    public ResultHandler(Looper looper, int type) {
        super(looper, type);
    }
}
