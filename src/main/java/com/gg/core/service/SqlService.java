/*
 * Gives callers update, select, paged select, execute, check and process operations keyed by a
 * namespace and SQL id, each delegated to DBService together with the injected SqlSession. Varargs
 * overloads of update, selectList and selectOne unwrap a single argument into a plain parameter
 * object. The other overloads pass a parameter map and the argument array through as given. kv
 * runs a list query and reshapes its rows into several key/value forms for one lookup table.
 */
package com.gg.core.service;

import cn.hutool.core.map.MapUtil;

import com.gg.core.bean.PageResponse;
import com.gg.core.exception.ExceptionCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SqlService implements SqlInterface{


    /**
     * required = false lets the service start without a SqlSession bean, in which case null is
     * handed to every DBService call.
     */
    @Autowired(required = false)
    private SqlSession sqlSession;

    @Autowired
    private DBService dbService;


    /**
     * sql update
     * @param namespace
     * @param sqlid
     * @return
     */
    @Override
    public int update(String namespace, String sqlid) {

        // With no parameters, both the parameter map and the argument array are passed as null.
        return dbService.update(sqlSession, namespace, sqlid, null,null);
    }

    /**
     * sql update
     * @param namespace
     * @param sqlid
     * @param params
     * @return
     */
    @Override
    public int update(String namespace, String sqlid, Object... params) {
        // A lone argument goes to DBService's single-parameter-object overload; other counts go
        // through as an array with a null map. A lone Map argument never reaches here, because
        // overload resolution prefers the paramMap overload with an empty params array.
        if (params.length==1){
            return dbService.update(sqlSession, namespace, sqlid, params[0]);
        }
        return dbService.update(sqlSession, namespace, sqlid, null, params);
    }

    /**
     * sql update
     * @param namespace
     * @param sqlid
     * @param paramMap
     * @param params
     * @return
     */
    @Override
    public int update(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) {

        return dbService.update(sqlSession, namespace, sqlid, paramMap, params);
    }

    
    /**
     * sql selectList
     * @param namespace
     * @param sqlid
     * @return
     */
    @Override
    public <T> List<T> selectList(String namespace, String sqlid) {

        return dbService.selectList(sqlSession, namespace, sqlid, null,null);
    }

    /**
     * sql selectList
     * @param namespace
     * @param sqlid
     * @param params
     * @return
     */
    @Override
    public <T> List<T> selectList(String namespace, String sqlid, Object... params) {
        // Same unwrapping as update: selectList(ns, id, 42) passes 42 itself as the parameter
        // object.
        if (params.length==1){
            return dbService.selectList(sqlSession, namespace, sqlid, params[0]);
        }
        return dbService.selectList(sqlSession, namespace, sqlid, null, params);
    }

    /**
     * sql selectList
     * @param namespace
     * @param sqlid
     * @param paramMap
     * @param params
     * @return
     */
    @Override
    public <T> List<T> selectList(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) {
        return dbService.selectList(sqlSession, namespace, sqlid, paramMap, params);
    }




    @Override
    public Map<String, Object> selectPageList(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        return dbService.selectPageList(sqlSession, namespace, sqlid, paramMap, params);
    }

    @Override
    public Map<String, Object> selectPageList(String namespace, String sqlid) throws ExceptionCenter {

        return dbService.selectPageList(sqlSession, namespace, sqlid, null, null);
    }

    @Override
    public Map<String, Object> selectPageList(String namespace, String sqlid, Object... params) throws ExceptionCenter {
        // There is no single-argument unwrapping here. A call with one argument resolves to the
        // PageResponse overload below, so this one is reached only with two or more arguments or
        // an explicit array.
        return dbService.selectPageList(sqlSession, namespace, sqlid, null, params);
    }

    @Override
    public <T> PageResponse<T> selectPageList(String namespace, String sqlid, Object params) throws ExceptionCenter {
        // Returns a typed PageResponse instead of the Map returned by the other paging overloads.
        return dbService.selectPageList(sqlSession, namespace, sqlid, params);
    }

    /**
     * sql selectOne
     * @param namespace
     * @param sqlid
     * @return
     */
    @Override
    public <T> T selectOne(String namespace, String sqlid) {

        return dbService.selectOne(sqlSession, namespace, sqlid, null,null);
    }

    /**
     * sql selectOne
     * @param namespace
     * @param sqlid
     * @param params
     * @return
     */
    @Override
    public <T> T selectOne(String namespace, String sqlid, Object... params) {
        if (params.length==1){
            return dbService.selectOne(sqlSession, namespace, sqlid, params[0]);
        }
        return dbService.selectOne(sqlSession, namespace, sqlid, null, params);
    }

    /**
     * sql selectOne
     * @param namespace
     * @param sqlid
     * @param paramMap
     * @param params
     * @return
     */
    @Override
    public <T> T selectOne(String namespace, String sqlid, Map<String,Object> paramMap, Object... params) {
        return dbService.selectOne(sqlSession, namespace, sqlid, paramMap, params);
    }





    @Override
    public Object excuteSql(String namespace, String sqlid) throws ExceptionCenter {
        return dbService.excuteSql(sqlSession, namespace, sqlid, null);
    }

    @Override
    public Object excuteSql(String namespace, String sqlid, Object... params) throws ExceptionCenter {
        // Unlike update and selectOne, a single argument is still passed inside the array.
        return dbService.excuteSql(sqlSession, namespace, sqlid, null, params);
    }

    @Override
    public Object excuteSql(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        return dbService.excuteSql(sqlSession, namespace, sqlid, paramMap, params);
    }

    @Override
    public Object excuteSqlCheck(String namespace, String sqlid, int checkRows, String exception_message, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        return dbService.excuteSqlCheck(sqlSession, namespace, sqlid, checkRows, exception_message, paramMap, params);
    }

    @Override
    public Object excuteSqlCheck(String namespace, String sqlid, int affectRows, String messageMatchKey, String exceptionCode, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        return dbService.excuteSqlCheck(sqlSession, namespace, sqlid, affectRows, messageMatchKey, exceptionCode, paramMap, params);
    }

    @Override
    public Object process(String namespace, String sqlid) throws ExceptionCenter {
        return dbService.process(sqlSession,namespace, sqlid, null);
    }

    @Override
    public Object process(String namespace, String sqlid, Object... params) throws ExceptionCenter {
        // As with excuteSql, the arguments stay in the array whatever their count.
        return dbService.process(sqlSession, namespace, sqlid, null, params);
    }

    @Override
    public Object process(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        return dbService.process(sqlSession, namespace, sqlid, paramMap, params);
    }


    /**
     * paramMap serves both as the query's parameter map and as the reshaping settings. "key" and
     * "value" name the row columns to use, and "retKey" and an optional "catid" name the result.
     * "key" must be present, or its toString throws NullPointerException.
     */
    public Object kv(String namespace, String sqlid, Map<String, Object> paramMap) {

        Map<String, Object> retMap = new HashMap<>();
        // With a Map argument this resolves to the paramMap overload of selectList, not the
        // single-argument varargs one.
        List<Map<String, Object>> resultList = selectList(namespace, sqlid, paramMap);
        Map<String, Object> kv = new HashMap<>();
        List<Map<String, Object>> tvList = new ArrayList<>();
        List<Map<String, Object>> lvList = new ArrayList<>();
        List<Map<String, Object>> evList = new ArrayList<>();
        for (Map<String, Object> map :  resultList) {

            // String.valueOf turns the key into a string, so a missing column gives the key
            // "null". Rows with the same key overwrite one another here, with the last row
            // winning, while the three lists below keep every row. Example: key "id" and value
            // "name" with the row {id: 1, name: "A"} add "1" -> "A".
            kv.put(String.valueOf(map.get(paramMap.get("key").toString())), MapUtil.getStr(map, paramMap.get("value"), null) );

            // tv, ev and lv hold the same pair under txt, text and label respectively, with value
            // always holding the key column as a string.
            Map<String, Object> tv = new HashMap<>();
            tv.put("txt", MapUtil.getStr(map, paramMap.get("value"), null));
            tv.put("value", MapUtil.getStr(map, paramMap.get("key"), null));
            tvList.add(tv);

            Map<String, Object> ev = new HashMap<>();
            ev.put("text", MapUtil.getStr(map, paramMap.get("value"), null));
            ev.put("value", MapUtil.getStr(map, paramMap.get("key"), null));
            evList.add(ev);

            Map<String, Object> lv = new HashMap<>();
            lv.put("label", MapUtil.getStr(map, paramMap.get("value"), null));
            lv.put("value", MapUtil.getStr(map, paramMap.get("key"), null));
            lvList.add(lv);
        }



        Map<Object, Object> table = new HashMap<>();
        table.put("kv" , kv);
        table.put("tv", tvList);
        table.put("lv" , lvList);
        table.put("ev", evList);

        // The result key is retKey, plus "_" and catid when catid is set: retKey "dict" with catid
        // 5 gives "dict_5", and without catid it is just "dict".
        String table_cat = paramMap.get("retKey") + ((paramMap.get("catid")==null)?"":"_" + paramMap.get("catid"));
        retMap.put(table_cat, table);



        return retMap;
    }


}
