package com.branovik.base.core.common.exception.bean;

/**
 * 替身：代替制造方 base-core 库的业务异常。
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }
}
