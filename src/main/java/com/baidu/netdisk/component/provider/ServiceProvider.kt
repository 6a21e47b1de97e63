/*
 * Exposes a service object and user, device and token strings by invoking optional provider
 * lambdas held in private fields, falling back to a new Service or an empty string whenever a
 * provider is unset or returns null.
 */
package com.baidu.netdisk.component.provider

/**
 * Service gateway backed by optional provider callbacks.
 */
object ServiceProvider {
    private var serviceFactory: (() -> Service?)? = null
    private var userIdProvider: (() -> String?)? = null
    private var deviceIdProvider: (() -> String?)? = null
    private var tokenProvider: (() -> String?)? = null
    @JvmField
    var productName: String = "wangpan"

    fun getService(): Service {
        return serviceFactory?.invoke()
            ?: Service()
    }

    fun getUserId(): String {
        return userIdProvider?.invoke() ?: ""
    }

    fun getDeviceId(): String {
        return deviceIdProvider?.invoke() ?: ""
    }

    fun getToken(): String {
        return tokenProvider?.invoke() ?: ""
    }
}
