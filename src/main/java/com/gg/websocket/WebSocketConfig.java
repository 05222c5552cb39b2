/*
 * Exposes a ServerEndpointExporter bean so Spring registers @ServerEndpoint beans such as
 * WebSocket with the embedded container's WebSocket server.
 */
package com.gg.websocket;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

// 注入ServerEndpointExporter
//这个Bean会自动注册使用了@ServerEndpoint注解的bean
//所以在使用内置tomcat容器时需要注册
//在使用外置容器时就不用注册
@Configuration
public class WebSocketConfig {
    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }
}
