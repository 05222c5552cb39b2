package com.gg.core.bean;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 结构化日志信息
 */
@Data
public class LogInfo {
    /**
     * 日志级别：trace、debug、info、warn、error
     */
    @NotBlank(message = "日志级别不能为空")
    private String level;
    /**
     * 日志内容
     */
    @NotBlank(message = "日志内容不能为空")
    private String text;
    /**
     * 时间
     */
    private String time;
    /**
     * 输出日志的类
     */
    private String position;
}
