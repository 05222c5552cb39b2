package com.gg.core.config;

import com.alibaba.nacos.api.NacosFactory;
import com.alibaba.nacos.api.config.ConfigService;
import com.alibaba.nacos.api.config.listener.AbstractListener;
import com.alibaba.nacos.api.config.listener.Listener;
import com.gg.core.cmd.LoadErrorCodeConfig;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.context.annotation.Configuration;

/**
 * 类功能描述：读取nacos中的json文件
 */
@Configuration
@RefreshScope
public class NacosJsonConfig {
    /**
     * No default is given, so startup fails when this property is missing.
     */
    @Value("${common-variables.nacos-addr}")
    private String svrAddr;

    private ConfigService configService;

    @Autowired
    private LoadErrorCodeConfig loadErrorCodeConfig;

    /**
     * 配置变更监听器，同一实例重复注册时nacos只保留一个
     */
    private final Listener listener = new AbstractListener() {
        @Override
        public void receiveConfigInfo(String configInfo) {
            // Reloads every source, not only the file that changed.
            loadErrorCodeConfig.loadConfig();
        }
    };

    @PostConstruct
    public void initConfigService() {
        try {
            // If this fails, configService stays null. Each getConfig then lands in its catch and
            // returns null.
            configService = NacosFactory.createConfigService(svrAddr);//配置中心地址
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public String getConfig(String fileName) {
        // Stays null when the read or listener registration fails.
        String config = null;
        try {
            //读取错误码配置文件
            config = configService.getConfig(fileName, "DEFAULT_GROUP", 5000L);
            // 注册配置变更监听器，实现配置动态更新
            configService.addListener(fileName, "DEFAULT_GROUP", listener);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return config;
    }
}
