package com.gg.core.service;

import com.gg.core.bean.PageResponse;
import com.gg.core.exception.ExceptionCenter;

import java.util.List;
import java.util.Map;

/**
 * 通用SQL调用接口，statement为namespace.sqlid
 */
public interface SqlInterface {

    /**
     * The statement id is namespace.sqlid.
     */
    int update(String namespace, String sqlid);

    /**
     * params are key/value pairs: key1, value1, key2, value2.
     */
    int update(String namespace, String sqlid, Object... params);

    int update(String namespace, String sqlid, Map<String, Object> paramMap, Object... params);

    <T> List<T> selectList(String namespace, String sqlid);

    <T> List<T> selectList(String namespace, String sqlid, Object... params);

    <T> List<T> selectList(String namespace, String sqlid, Map<String, Object> paramMap, Object... params);

    /**
     * The result holds list, total, pageNum and pageSize; both paging keys are required, or
     * ExceptionCenter is thrown.
     */
    Map<String, Object> selectPageList(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter;

    Map<String, Object> selectPageList(String namespace, String sqlid) throws ExceptionCenter;

    Map<String, Object> selectPageList(String namespace, String sqlid, Object... params) throws ExceptionCenter;

    <T> PageResponse<T> selectPageList(String namespace, String sqlid, Object params) throws ExceptionCenter;

    <T> T selectOne(String namespace, String sqlid);

    <T> T selectOne(String namespace, String sqlid, Object... params);

    <T> T selectOne(String namespace, String sqlid, Map<String, Object> paramMap, Object... params);

    /**
     * A select answers {list} or a paged map; any other statement answers {affectRows}.
     */
    Object excuteSql(String namespace, String sqlid) throws ExceptionCenter;

    Object excuteSql(String namespace, String sqlid, Object... params) throws ExceptionCenter;

    Object excuteSql(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter;

    /**
     * This overload and the next differ only in the fifth argument: a Map or null picks this one,
     * and a String picks the coded one.
     */
    Object excuteSqlCheck(String namespace, String sqlid, int checkRows, String exception_message, Map<String, Object> paramMap, Object... params) throws ExceptionCenter;

    /**
     * messageMatchKey is an error-code key, e.g. SQL_ERROR, whose msg becomes the details.
     */
    Object excuteSqlCheck(String namespace, String sqlid, int affectRows, String messageMatchKey, String exceptionCode, Map<String, Object> paramMap, Object... params) throws ExceptionCenter;

    /**
     * This returns the parameter map with OUT values filled in.
     */
    Object process(String namespace, String sqlid) throws ExceptionCenter;

    Object process(String namespace, String sqlid, Object... params) throws ExceptionCenter;

    Object process(String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter;
}
