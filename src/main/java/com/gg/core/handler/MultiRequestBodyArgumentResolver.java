package com.gg.core.handler;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 把一个JSON请求体按@MultiRequestBody的键名拆成控制器方法的多个参数，请求体每个请求只读一次
 */
@Component
public class MultiRequestBodyArgumentResolver implements HandlerMethodArgumentResolver {
    private static final String JSON_BODY_ATTRIBUTE = "MULTI_REQUEST_BODY_JSON";

    @Resource
    private ObjectMapper objectMapper;

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(MultiRequestBody.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer, NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        JsonNode root = (JsonNode) webRequest.getAttribute(JSON_BODY_ATTRIBUTE, RequestAttributes.SCOPE_REQUEST);
        if (root == null) {
            root = objectMapper.readTree(webRequest.getNativeRequest(HttpServletRequest.class).getInputStream());
            webRequest.setAttribute(JSON_BODY_ATTRIBUTE, root, RequestAttributes.SCOPE_REQUEST);
        }
        String key = parameter.getParameterAnnotation(MultiRequestBody.class).value();
        JsonNode node = root.get(key.isEmpty() ? parameter.getParameterName() : key);
        if (node == null || node.isNull()) {
            return null;
        }
        return objectMapper.convertValue(node, objectMapper.constructType(parameter.getGenericParameterType()));
    }
}
