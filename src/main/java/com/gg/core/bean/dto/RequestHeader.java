package com.gg.core.bean.dto;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 带时间戳的请求头
 *
 */
@Data
public class RequestHeader {
    /**
     * 时间
     */
    @NotBlank(message = "时间不能为空")
    private String timestamp;
    @NotBlank(message = "渠道号不能为空")
    private String custId;
    /**
     *  每个流水号代表一笔系统调用流水
     */
    @NotBlank(message = "流水号不能为空")
    private String serialNo;
    /**
     * Only account has no constraint, so it may be null or blank.
     */
    private String account;
}
