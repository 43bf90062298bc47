/*
 * Checked exception with a message only; callers must catch or declare it.
 */
package com.velvalin.scanissue.exception;

/**
 * Json 状态错误异常类
 *
 */
public class JsonNotstatusException extends Exception {

    public JsonNotstatusException(String message) {
        super(message);
    }
}
