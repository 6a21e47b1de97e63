/*
 * Runs a callback on the main looper and, when asked, hands its result back to the calling thread.
 * runOnMainThread invokes the callback inline when the caller is already on the main thread.
 * Otherwise it posts the callback, and only when a non-null default is given does it block on an
 * ObjectWrapper until the main thread stores the result.
 */
package com.garrebex.tv.logic.player.core.exo;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * defaultValue only decides whether to block; it is never returned. With null, the caller off
     * the main thread gets null immediately.
     */
    public <T> T runOnMainThread(MethodWrapper<T> methodWrapper, T defaultValue) {
        if (this.isMainThread()) {
            return methodWrapper.invoke();
        } else {
            ObjectWrapper<T> objectWrapper = new ObjectWrapper<>();
            this.handler.post(() -> {
                objectWrapper.set(methodWrapper.invoke());
            });
            // 有默认值时阻塞等待主线程返回结果
            return defaultValue != null ? objectWrapper.get() : null;
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public interface MethodWrapper<T> {
        T invoke();
    }

    private static class ObjectWrapper<T> {
        private T value;
        private boolean ready;

        public ObjectWrapper() {
        }

        public synchronized void set(T newValue) {
            this.value = newValue;
            this.ready = true;
            this.notifyAll();
        }

        /**
         * Waiting in a loop on ready handles spurious wakeups; an interrupt is printed and the
         * wait goes on.
         */
        public T get() {
            synchronized (this) {
                while (!this.ready) {
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            return this.value;
        }
    }
}
