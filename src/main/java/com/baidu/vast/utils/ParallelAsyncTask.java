/*
 * Wraps an Android AsyncTask by composition, so subclasses write the usual callbacks while execute
 * always runs on AsyncTask.THREAD_POOL_EXECUTOR and tasks can overlap instead of queuing on the
 * default serial executor. Each instance owns one InternalAsyncTask, created together with it.
 * That inner task forwards each framework callback to the outer object's overridable methods,
 * while cancel, get, getStatus and isCancelled delegate back to it. Because the inner task is
 * created only once, each instance can be executed once, as with a plain AsyncTask.
 */
package com.baidu.vast.utils;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ParallelAsyncTask<ParamsT, ProgressT, ResultT> {
    private final InternalAsyncTask<ParamsT, ProgressT, ResultT>
            mTask = new InternalAsyncTask<ParamsT, ProgressT, ResultT>(this);

    public final AsyncTask<ParamsT, ProgressT, ResultT>
    execute(ParamsT... params) {
        return mTask
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Static helper that runs a plain Runnable on AsyncTask's default serial executor; it has
     * nothing to do with any task instance.
     */
    public static void execute(Runnable runnable) {
        AsyncTask.execute(runnable);
    }

    /**
     * Meant to be called from doInBackground; the inner task then delivers the values to
     * onProgressUpdate on the main thread.
     */
    protected final void publishProgress(ProgressT... progress) {
        mTask.publishProgressToUI(progress);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask.Status getStatus() {
        return mTask.getStatus();
    }
    public final ResultT get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return mTask.get(timeout, unit);
    }

    public final ResultT get() throws InterruptedException, ExecutionException {
        return mTask.get();
    }

    public final boolean isCancelled() {
        return mTask.isCancelled();
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(ResultT result) {

    }

    protected void onProgressUpdate(ProgressT... value) {

    }

    /**
     * By default the result form forwards to the no-argument form, so a subclass may override
     * either one.
     */
    protected void onCancelled(ResultT result) {
        onCancelled();
    }

    protected void onCancelled() {

    }

    protected abstract ResultT doInBackground(ParamsT... params);

    private static final class InternalAsyncTask<Params, Progress, Result>
            extends AsyncTask<Params, Progress, Result> {

        /**
         * The inner class is static, so this field is its only link to the wrapper whose methods
         * it calls.
         */
        private ParallelAsyncTask<Params, Progress, Result> mParallelAsyncTask;

        private InternalAsyncTask(
                ParallelAsyncTask<Params, Progress, Result> task) {
            mParallelAsyncTask = task;
        }

        @Override
        protected Result doInBackground(Params... params) {
            return mParallelAsyncTask.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mParallelAsyncTask.onPreExecute();
        }

        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            mParallelAsyncTask.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            super.onProgressUpdate(values);
            mParallelAsyncTask.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Result result) {
            // super is not called, so the framework's route to the no-argument onCancelled runs
            // only through the wrapper's onCancelled(result), and the wrapper's onCancelled() runs
            // once.
            mParallelAsyncTask.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mParallelAsyncTask.onCancelled();
        }

        private void publishProgressToUI(Progress... progress) {
            // Exposes AsyncTask's protected final publishProgress so that the outer class can
            // reach it.
            publishProgress(progress);
        }
    }
}
