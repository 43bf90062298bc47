/*
 * Checked exception holding just a message, so methods that throw it must declare it.
 */
package com.velvalin.scanissue.exception;

/**
 * 没有登录异常类
 *
 */
public class NotLoginException extends Exception {

    public NotLoginException(String message) {
        super(message);
    }

}
