/*
 * Executor whose dispatch is chosen by an integer kind fixed at construction. Kinds 0 and 1 hand
 * tasks to an Executor delegate, with kind 1 wrapping each task in a RunnableWrapper first. Kinds
 * 2 and 3 post to a MainHandler, and any other kind posts to the handler held by a HandlerHolder
 * delegate. execute casts the delegate without checking, so its type must match the kind.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.m1_2;

import os.handler.MainHandler;

import holders.HandlerHolder;

import runnables.RunnableWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MultiExecutor implements Executor
{
    public final Object delegate;
    public final int kind;
    public static volatile MultiExecutor instance;

    /**
     * Variant 3 gets a MainHandler on the main looper. Any other variant gets a two-thread pool,
     * which execute can use only when the kind is 0 or 1.
     */
    public MultiExecutor(int variant) {
        this.kind = variant;
        switch (variant) {
            case 3:
                this.delegate = new MainHandler(Looper.getMainLooper());
                Looper.getMainLooper();
                break;
            default:
                this.delegate = Executors.newFixedThreadPool(2, new m1_2(4));
                break;
        }
    }

    @Override
    public final void execute(final Runnable command) {
        // kind decides what the delegate is and how it runs the task
        switch (kind) {
            case 0:
                ((ExecutorService)delegate).execute(command);
                break;
            case 1:
                final RunnableWrapper wrapped = new RunnableWrapper(command, 1);
                ((Executor)delegate).execute(wrapped);
                break;
            case 2:
                ((MainHandler)delegate).post(command);
                break;
            case 3:
                ((MainHandler)delegate).post(command);
                break;
            default:
                ((Handler)((HandlerHolder)delegate).handler).post(command);
                break;
        }
    }

    /**
     * The caller must pass a delegate of the type execute expects for this kind.
     */
    public MultiExecutor(int variant, Object delegate) {
        this.kind = variant;
        this.delegate = delegate;
    }

    /**
     * Kind 2: tasks are posted to a MainHandler on the given looper.
     */
    public MultiExecutor(Looper looper) {
        this.kind = 2;
        this.delegate = new MainHandler(looper, 4);
    }
}
