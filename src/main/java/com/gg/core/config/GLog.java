package com.gg.core.config;

import cn.hutool.core.date.DateTime;
import cn.hutool.json.JSONUtil;

import com.gg.core.bean.LogInfo;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.springframework.scheduling.annotation.Async;

/**
 * 格式化输出结构化日志
 *
 */
public class GLog {
    private Class<?> clazz;

    /**
     * 使用GLog实例的业务类
     *
     * @param clazz
     */
    public GLog(Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * 写入gLog日志
     *
     * @param logInfo
     */
    public void log(LogInfo logInfo) {
        // Overwrites any time the caller set, so the stamp is when log was called.
        logInfo.setTime(DateTime.now().toString());
        this.writeLog(false, logInfo, this.clazz);
    }

    /**
     * 写入kLog日志
     *
     * @param logInfo
     */
    public void log2db(LogInfo logInfo) {
        logInfo.setTime(DateTime.now().toString());
        this.writeLog(true, logInfo, this.clazz);
    }

    /**
     * 写入日志统一方法
     *
     * @param isKafka
     * @param logInfo
     * @param clazz
     */
    @Async
    public void writeLog(Boolean isKafka, LogInfo logInfo, Class<?> clazz) {
        // Set before serialising so the JSON carries the caller's class name.
        logInfo.setPosition(clazz.getName());
        String level = logInfo.getLevel();
        String str = JSONUtil.toJsonStr(logInfo);
        // isKafka is a Boolean, so null fails when unboxed.
        if (isKafka) {
            // Level must be one of these lowercase names. Any other value writes nothing, and a
            // null level throws NullPointerException.
            switch (level) {
                case "trace":
                    GlobalConfig.kLog.trace(str);
                    break;
                case "info":
                    GlobalConfig.kLog.info(str);
                    break;
                case "debug":
                    GlobalConfig.kLog.debug(str);
                    break;
                case "warn":
                    GlobalConfig.kLog.warn(str);
                    break;
                case "error":
                    GlobalConfig.kLog.error(str);
                    break;
            }
        } else {
            switch (level) {
                case "trace":
                    GlobalConfig.gLog.trace(str);
                    break;
                case "info":
                    GlobalConfig.gLog.info(str);
                    break;
                case "debug":
                    GlobalConfig.gLog.debug(str);
                    break;
                case "warn":
                    GlobalConfig.gLog.warn(str);
                    break;
                case "error":
                    GlobalConfig.gLog.error(str);
                    break;
            }
        }
    }

    /**
     * 日志信息规范校验
     *
     * @param logInfo
     * @return Object
     */
    public static Boolean validInfos(LogInfo logInfo) {
        // A new factory is built on every call.
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        Validator validator = factory.getValidator();
        // 对Bean实例进行校验
        Set<ConstraintViolation<LogInfo>> constraintViolations = validator.validate(logInfo);
        // 输出校验结果
        if (constraintViolations.isEmpty()) {
            return true;
        } else {
            for (ConstraintViolation<LogInfo> constraintViolation : constraintViolations) {
                // Violations only go to stdout. The caller gets false and decides what to do.
                System.out.println(constraintViolation.getMessage());
            }
            return false;
        }
    }
}
