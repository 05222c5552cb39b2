package com.gg.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数工具类
 */
public class ParamUtil {

    /**
     * 把参数Map和键值对数组（键1, 值1, 键2, 值2...）合并成一个新的Map
     */
    public static Map<String, Object> arrayToMap(Map<String, Object> paramMap, Object... params) {
        Map<String, Object> map = paramMap == null ? new HashMap<>() : new HashMap<>(paramMap);
        if (params != null) {
            // A trailing key without a value is ignored; keys pass through String.valueOf, so a
            // null key becomes "null".
            for (int i = 0; i + 1 < params.length; i += 2) {
                map.put(String.valueOf(params[i]), params[i + 1]);
            }
        }
        return map;
    }

    /**
     * 取异常要显示的信息，没有时返回null
     */
    public static String getError(Exception e) {
        return e.getMessage();
    }
}
