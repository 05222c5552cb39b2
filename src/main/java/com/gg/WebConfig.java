package com.gg;

import com.gg.core.handler.MultiRequestBodyArgumentResolver;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {
    @Resource
    private MultiRequestBodyArgumentResolver multiRequestBodyArgumentResolver;
    /**
     * 重写此方法将自定义的参数解析器MultiRequestBodyArgumentResolver注册到argumentResolvers中
     * 注意：这里add的位置必须在RequestResponseBodyMethodProcessor前面
     *      否则仍然会走到RequestResponseBodyMethodProcessor#resolveArgument这个位置
     */
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // Index 0 puts it ahead of every other custom resolver added to this list.
        argumentResolvers.add(0, multiRequestBodyArgumentResolver);
    }
}
