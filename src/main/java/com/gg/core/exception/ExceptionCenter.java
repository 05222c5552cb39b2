package com.gg.core.exception;

import com.gg.core.bean.ErrorCode;
import com.gg.core.constant.CodeConstants;

import lombok.Getter;

import org.springframework.http.HttpStatus;

/**
 * 服务抛出的受检异常，由ResponseEntityExceptionHandler转为返回报文
 */
@Getter
public class ExceptionCenter extends Exception {
    /**
     * 返回码，按HttpStatus名称取错误码，为空时使用INTERNAL_SERVER_ERROR
     */
    private String returnCode;
    /**
     * 异常详情
     */
    private final String details;

    public ExceptionCenter(HttpStatus status, String details) {
        super(details);
        // status.name() is the enum constant name, e.g. NOT_FOUND, used as the error-code key; if
        // no entry exists, returnCode stays null.
        ErrorCode errorCode = CodeConstants.obtain(status.name());
        this.returnCode = errorCode == null ? null : errorCode.getCode();
        this.details = details;
    }

    public ExceptionCenter(String returnCode, String details) {
        super(details);
        this.returnCode = returnCode;
        this.details = details;
    }
}
