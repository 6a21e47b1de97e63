package com.baidu.netdisk.network.exception;

/**
 * The server answered with an HTTP error status.
 */
public class RemoteException extends Exception {

    public RemoteException(String message) {
        super(message);
    }
}
