/*
 * Looks up named error codes in the globally loaded error-code JSON and turns each entry into an
 * ErrorCode bean.
 */
package com.gg.core.constant;

import cn.hutool.core.bean.BeanUtil;

import com.gg.core.bean.ErrorCode;
import com.gg.core.config.GlobalConfig;

/**
 * 错误码常量
 */
public class CodeConstants {


    /**
     * 按键名从全局错误码配置中取出错误码，未加载配置时返回null
     */
    public static ErrorCode obtain(String code) {
        if(GlobalConfig.ErrorCodeJson == null) return null;
        return BeanUtil.toBean(GlobalConfig.ErrorCodeJson.get(code), ErrorCode.class);
    }


}
