package com.gg.core.config;

import com.gg.core.cmd.LoadErrorCodeConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.cloud.context.scope.refresh.RefreshScope;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 类功能描述：监听配置刷新，用于nacos
 */
@Component
public class ConfigChangeListener {
    @Autowired
    private RefreshScope refreshScope;
    @Autowired
    private LoadErrorCodeConfig loadErrorCodeConfig;

    /**
     * 监听配置刷新
     * @param event
     */
    @EventListener
    public void handleConfigChange(EnvironmentChangeEvent event) {
        // 检查配置变更的键是否属于需要关注的配置
        if (event.getKeys().stream().anyMatch(k ->k.startsWith("midend.config.errorCode"))) {
            // 刷新指定配置类
            refreshScope.refresh(LoadErrorCodeConfig.class);
            // Refresh comes first so the rebuilt bean reads the new errorFiles and errorCodeModal
            // before loading.
            loadErrorCodeConfig.loadConfig();
        }
    }
}
