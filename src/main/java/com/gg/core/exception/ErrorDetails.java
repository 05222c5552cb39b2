package com.gg.core.exception;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 异常详情，作为ExceptionCenter返回报文的body
 */
@Data
@AllArgsConstructor
public class ErrorDetails {
    private String code;
    private String details;
}
