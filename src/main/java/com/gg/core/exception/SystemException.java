package com.gg.core.exception;

import lombok.Getter;

/**
 * 系统异常
 */
@Getter
public class SystemException extends RuntimeException {
    private final String code;

    /**
     * code becomes the header returnCode and message the returnMsg in tests.
     */
    public SystemException(String code, String message) {
        super(message);
        this.code = code;
    }
}
