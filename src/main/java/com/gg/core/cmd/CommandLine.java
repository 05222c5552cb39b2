package com.gg.core.cmd;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 系统启动做初始化操作
 */
@Component
@Order(value = 1)
public class CommandLine implements CommandLineRunner {
    @Autowired
    private LoadErrorCodeConfig loadErrorCodeConfig;
    @Autowired
    private Environment environment;
    /**
     * Static so code outside Spring beans can read it once startup has finished.
     */
    public static String version;
    @Override
    public void run(String... args) {
        // Falls back to 1.0.0 when app.version is unset.
        version = this.environment.getProperty("app.version", "1.0.0");
        //open之前转换下错误码数据
        loadErrorCodeConfig.loadConfig();
    }


}
