package com.garrebex.tv.plugins.websocket;

/**
 * Every method defaults to a no-op, so an implementer overrides only the events it needs.
 */
public interface IWebSocketCallback {

    /**
     * 连接成功
     */
    default void onConnected() {}

    /**
     * 连接断开
     */
    default void onDisconnected() {}

    /**
     * 发送回调结果
     */
    default void onSendCallback(boolean isSuccess, String message) {

    }

    /**
     * 连接失败
     * @param error
     */
    default void onConnectError(String error) {}


    /**
     * 接收消息
     * @param message
     */
    default void onReceive(String message){

    };

    /**
     * 接收指令
     * @param message
     */
    default void onReceiveCommand(String message){

    };


}
