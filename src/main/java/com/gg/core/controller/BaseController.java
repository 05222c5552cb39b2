/*
 * Helpers that build success response maps. Each call starts from a fresh map holding
 * success=true, then adds a list under "list" or merges a given map into it.
 */
package com.gg.core.controller;

import cn.hutool.core.convert.Convert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseController {

    public Object success(){
        Map<String,Object> retMap = new HashMap<>();
        retMap.put("success",true);
        return retMap;
    }

    public Object success(List<Map<String,Object>> list){
        Map<String,Object> retMap = Convert.toMap(String.class,Object.class,success());
        retMap.put("list",list);
        return retMap;
    }

    public Object success(Map<String,Object> map){
        Map<String,Object> retMap = Convert.toMap(String.class,Object.class,success());
        // putAll runs after the flag is set, so a "success" key in the given map overrides true.
        retMap.putAll(map);
        return retMap;
    }

}
