/*
 * Fixed catalogue of response outcomes, each pairing a human-readable message with a short code.
 * Codes are stored as strings, so values like "00" keep their leading zero and "-1" stays as
 * written.
 */
package com.gg.core.constant;

public enum CodeEnum {


    /**
     * 处理成功
     */
    SUCCESS("成功", "00"),

    /**
     * 错误
     */
    ERROR("处理失败", "-1"),

    /**
     * 验证错误
     */
    ARGUMENT_NOT_VALID("请求参数不正确", "02"),

    /**
     * 缺失参数
     */
    ARGUMENT_MISSING("请求参数缺失", "03"),

    /**
     * 请求参数类型错误
     */
    ARGUMENT_TYPE_ERROR("请求参数类型错误", "04"),

    /**
     * 找不到URL
     */
    URL_NOT_FOUND("请求地址不存在", "05"),

    /**
     * 请求方法错误
     */
    METHOD_NOT_SUPPORTED("请求方法不正确", "06"),

    /**
     * SQL ERROR
     */
    SQL_ERROR("SQL执行异常", "07");





    /**
     * 代码描述
     */
    private String message;

    /**
     * 代码
     */
    private String code;

    CodeEnum(String message, String code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Setting a message changes the enum constant itself, so every caller in the JVM sees the new
     * text, not just the current request.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    /**
     * Like setMessage, this rewrites the code on the shared constant for all later readers.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
