package com.garrebex.tv.plugins.http.exception;

import android.content.Context;

/**
 * <p>描述：自定义的异常信息转换接口类。 如果不想对异常信息进行转换，不需要关心此接口，只处理自己的异常就行，需要转化异常信息的时候，
 * 此接口提供了能力，可以看{@link #EMPTY} 默认实现类 </p>
 *
 */
public interface ResponseExceptionListener {

    /**
     * 转化请求异常信息
     *
     * @param context Context
     * @param e       Throwable
     */
    HttpException handleException(Context context, Throwable e);

    /**
     * 默认不处理任何异常
     */
    ResponseExceptionListener EMPTY = new ResponseExceptionListener() {
        @Override
        public HttpException handleException(Context context, Throwable e) {
            // Null means no conversion was done, and the caller keeps handling the original
            // Throwable itself.
            return null ;
        }
    };
}
