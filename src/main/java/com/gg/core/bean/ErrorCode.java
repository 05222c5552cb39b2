package com.gg.core.bean;

import lombok.Data;

/**
 * 错误码
 */
@Data
public class ErrorCode {
    /**
     * 返回码
     */
    private String code;
    /**
     * 返回信息
     */
    private String msg;
}
