package com.gg;

import com.gg.form.SystemShowTray;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 启动类
 */
@EnableAsync
@SpringBootApplication
public class GGApplication {
    public static void main(String[] args) {
        SystemShowTray.Deal_ProgramExit();
        SpringApplication.run(GGApplication.class, args);
    }
}
