/*
 * Generic HTTP endpoints that run a statement chosen by the path, such as /manage/user.list, which
 * binds namespace "user" and sqlid "list". Each endpoint takes the request JSON's "body" member as
 * the parameter map and passes it to SqlService. It then wraps the outcome with ApiResult.success.
 * The plain endpoint returns the execution result, the kv endpoint returns the service's key-value
 * result, and the tree endpoint selects a flat list and asks TreeService to nest it. Without a
 * method restriction on @RequestMapping, any HTTP method reaches these handlers.
 */
package com.gg.core.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.exception.api.ApiResult;
import com.gg.core.service.SqlService;
import com.gg.core.service.TreeService;
import com.gg.core.util.ParamUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * ApiController
 */
@RestController
public class ApiController extends BaseController {

    /**
     * The context can start without a SqlService bean, but the field is then null and each
     * endpoint fails when it calls the service.
     */
    @Autowired(required = false)
    private SqlService sqlService;

    @Autowired
    private TreeService treeService;

    //通用接口，json
    @RequestMapping("/manage/{namespace}.{sqlid}")
    public Object request(@PathVariable String namespace, @PathVariable String sqlid, @RequestBody Map<String, Object> paramMap) throws ExceptionCenter {
        final Object object = paramMap.get("body");
        // Only the "body" member is used; any other top-level members of the request JSON are
        // ignored.
        Map<String, Object> bodyMap = BeanUtil.beanToMap(object);
        // The service result is converted to Map<String, Object> so it can be passed to
        // ApiResult.success.
        Map<String, Object> map = Convert.toMap(String.class, Object.class, sqlService.excuteSql(namespace, sqlid, bodyMap));
        return ApiResult.success(map);
    }

    @RequestMapping("/manage/kv/{namespace}.{sqlid}")
    public Object kv(@PathVariable String namespace, @PathVariable String sqlid, @RequestBody Map<String, Object> paramMap) {
        final Object object = paramMap.get("body");
        Map<String, Object> bodyMap = BeanUtil.beanToMap(object);
        Map<String, Object> map = Convert.toMap(String.class, Object.class, sqlService.kv(namespace, sqlid, bodyMap));
        return ApiResult.success(map);
    }

    //查询列表并构建树形返回
    @RequestMapping("/manage/tree/{namespace}.{sqlid}")
    public Object tree(@PathVariable String namespace, @PathVariable String sqlid, @RequestBody Map<String, Object> paramMap) {

        final Object object = paramMap.get("body");
        // A missing body becomes an empty map, so every option lookup below yields null and the
        // defaults apply.
        Map<String, Object> bodyMap = object == null ? new HashMap<>() : BeanUtil.beanToMap(object);
        List<Map<String, Object>> list = sqlService.selectList(namespace, sqlid, bodyMap);

        //同时传入id和parentid时按指定字段建树，否则使用默认字段
        String treeName = "tree";
        // "retKey" in the body renames the response key, for example retKey "menus" instead of the
        // default "tree".
        if(bodyMap.get("retKey") != null) treeName = (String) bodyMap.get("retKey");

        List<Map<String, Object>> tree;
        // The custom-field overload is used only when both "id" and "parentid" are given.
        // Concatenation turns a missing root into the string "null", and a root of 0 into "0".
        if (bodyMap.get("id") == null || bodyMap.get("parentid") == null)
            tree = treeService.build(bodyMap.get("root") + "", list, (String) bodyMap.get("childName"));
        else
            tree = treeService.build(bodyMap.get("root") + "", list, (String) bodyMap.get("childName"), bodyMap.get("id") + "", bodyMap.get("parentid") + "");

        return ApiResult.success(ParamUtil.arrayToMap(null, treeName, tree));
    }

}
