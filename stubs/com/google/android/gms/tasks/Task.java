/*
 * Stand-in for the Play services Task API, which is not served here. A task finishes on the main
 * thread after the call that made it has returned, as the real one does, and a listener added to a
 * finished task still hears once.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {

    private static final Handler main = new Handler(Looper.getMainLooper());

    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return when(() -> listener.onComplete(this));
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return when(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return when(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    private Task<TResult> when(Runnable listener) {
        if (complete) main.post(listener);
        else waiting.add(listener);
        return this;
    }

    /** Runs work on the main thread after the caller has returned, then finishes with its result. */
    public Task<TResult> run(final Work<TResult> work) {
        main.post(() -> {
            try {
                result = work.run();
            } catch (Exception e) {
                exception = e;
            }
            complete = true;
            for (Runnable listener : waiting) listener.run();
            waiting.clear();
        });
        return this;
    }

    /** The stand-in's own work behind a task. */
    public interface Work<TResult> {
        TResult run() throws Exception;
    }
}
