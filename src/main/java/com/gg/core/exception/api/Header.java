package com.gg.core.exception.api;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 返回报文头
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Header implements Serializable {
    /**
     * 返回码
     */
    private String returnCode;
    /**
     * 返回信息
     */
    private String returnMsg;
}
