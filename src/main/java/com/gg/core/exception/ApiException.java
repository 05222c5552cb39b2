package com.gg.core.exception;

import lombok.Getter;

/**
 * API异常，携带直接返回给调用方的对象
 */
@Getter
public class ApiException extends RuntimeException {
    private final Object object;

    public ApiException(Object object) {
        this.object = object;
    }
}
