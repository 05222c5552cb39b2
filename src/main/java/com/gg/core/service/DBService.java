package com.gg.core.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;

import com.gg.core.bean.ErrorCode;
import com.gg.core.bean.PageResponse;
import com.gg.core.constant.CodeConstants;
import com.gg.core.exception.ExceptionCenter;
import com.gg.core.util.ParamUtil;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

/**
 * 按 namespace.sqlid 执行MyBatis语句，参数Map和键值对参数合并为一个参数Map
 */
@Service
public class DBService {

    /**
     * The statement id is namespace + "." + sqlid, e.g. "item" and "list" give "item.list".
     */
    public int update(SqlSession sqlSession, String namespace, String sqlid, Object param) {
        return sqlSession.update(namespace + "." + sqlid, param);
    }

    /**
     * Key/value pairs are merged into a copy of paramMap, and a pair overrides a paramMap entry
     * with the same key.
     */
    public int update(SqlSession sqlSession, String namespace, String sqlid, Map<String, Object> paramMap, Object... params) {
        return update(sqlSession, namespace, sqlid, ParamUtil.arrayToMap(paramMap, params));
    }

    public <T> List<T> selectList(SqlSession sqlSession, String namespace, String sqlid, Object param) {
        return sqlSession.selectList(namespace + "." + sqlid, param);
    }

    public <T> List<T> selectList(SqlSession sqlSession, String namespace, String sqlid, Map<String, Object> paramMap, Object... params) {
        return selectList(sqlSession, namespace, sqlid, ParamUtil.arrayToMap(paramMap, params));
    }

    public <T> T selectOne(SqlSession sqlSession, String namespace, String sqlid, Object param) {
        return sqlSession.selectOne(namespace + "." + sqlid, param);
    }

    public <T> T selectOne(SqlSession sqlSession, String namespace, String sqlid, Map<String, Object> paramMap, Object... params) {
        return selectOne(sqlSession, namespace, sqlid, ParamUtil.arrayToMap(paramMap, params));
    }

    /**
     * 分页查询，返回list、total、pageNum、pageSize
     */
    public Map<String, Object> selectPageList(SqlSession sqlSession, String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        // The merged map goes to the Object overload, and its PageResponse is flattened into a map
        // with list, total, pageNum and pageSize.
        return BeanUtil.beanToMap(selectPageList(sqlSession, namespace, sqlid, ParamUtil.arrayToMap(paramMap, params)));
    }

    /**
     * 分页查询，页码和每页条数取自参数中的pageNum、pageSize
     */
    public <T> PageResponse<T> selectPageList(SqlSession sqlSession, String namespace, String sqlid, Object param) throws ExceptionCenter {
        // A null param becomes an empty map, so the check below reports pageNum as missing.
        Map<String, Object> map = param == null ? new HashMap<>() : BeanUtil.beanToMap(param);
        // Convert.toInt accepts numbers and numeric strings and gives null for an absent or
        // unconvertible value.
        Integer pageNum = Convert.toInt(map.get("pageNum"));
        Integer pageSize = Convert.toInt(map.get("pageSize"));
        // When both are missing, pageNum is named first; its name fills the message's %s, e.g.
        // "请求参数缺失:pageSize".
        if (pageNum == null || pageSize == null) {
            ErrorCode errorCode = CodeConstants.obtain("ARGUMENT_MISSING");
            throw new ExceptionCenter(errorCode.getCode(), String.format(errorCode.getMsg(), pageNum == null ? "pageNum" : "pageSize"));
        }
        // startPage applies to the query run inside doSelectPage. The total counts all matching
        // rows: with 3 rows, pageSize 2 and pageNum 2, the list holds 1 row and total is 3.
        Page<T> page = PageHelper.startPage(pageNum, pageSize).doSelectPage(() -> sqlSession.selectList(namespace + "." + sqlid, param));
        PageResponse<T> response = new PageResponse<>();
        response.setList(page.getResult());
        response.setTotal(page.getTotal());
        response.setPageNum(pageNum);
        response.setPageSize(pageSize);
        return response;
    }

    /**
     * 通用执行：查询返回list（带pageNum或pageSize时分页），增删改返回影响行数affectRows
     */
    public Object excuteSql(SqlSession sqlSession, String namespace, String sqlid, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        String statement = namespace + "." + sqlid;
        Configuration configuration = sqlSession.getConfiguration();
        // This is checked first so that an unknown id answers NOT_FOUND rather than a MyBatis
        // error.
        if (!configuration.hasStatement(statement)) {
            throw new ExceptionCenter(HttpStatus.NOT_FOUND, "SQL语句不存在：" + statement);
        }
        Map<String, Object> map = ParamUtil.arrayToMap(paramMap, params);
        // Every non-SELECT statement runs through update and answers {affectRows: n}.
        if (configuration.getMappedStatement(statement).getSqlCommandType() != SqlCommandType.SELECT) {
            return ParamUtil.arrayToMap(null, "affectRows", sqlSession.update(statement, map));
        }
        // Either key turns on paging, and the other then has to be present or ARGUMENT_MISSING is
        // thrown.
        if (map.containsKey("pageNum") || map.containsKey("pageSize")) {
            // The null varargs reaches arrayToMap as a null array, which it skips.
            return selectPageList(sqlSession, namespace, sqlid, map, null);
        }
        return ParamUtil.arrayToMap(null, "list", sqlSession.selectList(statement, map));
    }

    /**
     * 执行语句，影响行数与checkRows不符时按exception_message抛出异常
     */
    public Object excuteSqlCheck(SqlSession sqlSession, String namespace, String sqlid, int checkRows, String exception_message, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        // The statement has already run when a wrong count throws.
        int rows = update(sqlSession, namespace, sqlid, paramMap, params);
        if (rows != checkRows) {
            throw new ExceptionCenter(HttpStatus.INTERNAL_SERVER_ERROR, exception_message);
        }
        return rows;
    }

    /**
     * 执行语句，影响行数与affectRows不符时以exceptionCode和messageMatchKey对应的错误信息抛出异常
     */
    public Object excuteSqlCheck(SqlSession sqlSession, String namespace, String sqlid, int affectRows, String messageMatchKey, String exceptionCode, Map<String, Object> paramMap, Object... params) throws ExceptionCenter {
        int rows = update(sqlSession, namespace, sqlid, paramMap, params);
        if (rows != affectRows) {
            // messageMatchKey supplies only the message; exceptionCode becomes the returnCode.
            throw new ExceptionCenter(exceptionCode, CodeConstants.obtain(messageMatchKey).getMsg());
        }
        return rows;
    }

    /**
     * 调用存储过程，返回填入OUT参数后的参数Map
     */
    public Object process(SqlSession sqlSession, String namespace, String sqlid, Map<String, Object> paramMap, Object... params) {
        // The procedure writes its OUT parameters into this same map, which is why the map itself
        // is returned.
        Map<String, Object> map = ParamUtil.arrayToMap(paramMap, params);
        sqlSession.update(namespace + "." + sqlid, map);
        return map;
    }
}
