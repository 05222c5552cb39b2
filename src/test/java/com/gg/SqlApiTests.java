package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.exception.api.ApiResult;
import com.gg.core.service.SqlService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SqlApiTests {
    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private SqlService sqlService;

    private Map<String, Object> header;
    private Map<String, Object> body;

    /**
     * The header and body of each answer are kept in fields for the assertions.
     */
    private void post(String url, Map<String, Object> requestBody) {
        ApiResult<?> result = rest.postForObject(url, Map.of("header", Map.of(), "body", requestBody), ApiResult.class);
        header = Map.of("returnCode", result.getHeader().getReturnCode(), "returnMsg", result.getHeader().getReturnMsg());
        // Error answers have a body too, holding code and details.
        body = (Map<String, Object>) result.getBody();
    }

    private void insert(String id, String parentid, String catid, String code, String name) {
        post("/manage/item.insert", Map.of("id", id, "parentid", parentid, "catid", catid, "code", code, "name", name));
        assertEquals(Map.of("affectRows", 1), body);
    }

    @BeforeEach
    void insertRows() {
        // The table is cleared, then four rows are inserted: root, its children n1 and n2, and n3
        // under n1.
        jdbcTemplate.update("DELETE FROM gg_item");
        insert("root", "none", "menu", "r", "根");
        insert("n1", "root", "color", "red", "红");
        insert("n2", "root", "color", "blue", "蓝");
        insert("n3", "n1", "color", "pink", "粉");
    }

    @Test
    void statementEndpointsListPageUpdateAndDelete() {
        post("/manage/item.list", Map.of());
        // Without paging keys every row comes back, expected in id order.
        assertEquals(List.of("n1", "n2", "n3", "root"), ids(body.get("list")));
        // There are three color rows and pageSize is 2, so page 2 holds only the third row and
        // total stays 3.
        post("/manage/item.list", Map.of("catid", "color", "pageNum", 2, "pageSize", 2));
        assertEquals(List.of("n3"), ids(body.get("list")));
        assertEquals(3, body.get("total"));
        post("/manage/item.update", Map.of("id", "n1", "name", "深红"));
        assertEquals(Map.of("affectRows", 1), body);
        // Deleting a missing id is not an error; affectRows is 0.
        post("/manage/item.delete", Map.of("id", "nobody"));
        assertEquals(Map.of("affectRows", 0), body);
        assertEquals(List.of("深红"), jdbcTemplate.queryForList("SELECT name FROM gg_item WHERE id = 'n1'", String.class));
    }

    @Test
    void kvEndpointAnswersFourShapes() {
        // key and value name the columns; retKey joined with catid forms the result key
        // dict_color.
        post("/manage/kv/item.list", Map.of("key", "code", "value", "name", "retKey", "dict", "catid", "color"));
        Map<String, Object> table = (Map<String, Object>) body.get("dict_color");
        assertEquals(Map.of("red", "红", "blue", "蓝", "pink", "粉"), table.get("kv"));
        // tv, lv and ev hold the same pairs under the text keys txt, label and text.
        assertEquals(Map.of("txt", "红", "value", "red"), ((List<?>) table.get("tv")).get(0));
        assertEquals(Map.of("label", "红", "value", "red"), ((List<?>) table.get("lv")).get(0));
        assertEquals(Map.of("text", "红", "value", "red"), ((List<?>) table.get("ev")).get(0));
    }

    @Test
    void treeEndpointNestsChildrenWithDefaultAndNamedKeys() {
        // With retKey the tree sits under that key; without it, under "tree".
        post("/manage/tree/item.list", Map.of("root", "root", "childName", "children", "retKey", "menu"));
        assertTree((List<Map<String, Object>>) body.get("menu"));
        post("/manage/tree/item.list", Map.of("root", "root", "childName", "children", "id", "id", "parentid", "parentid"));
        assertTree((List<Map<String, Object>>) body.get("tree"));
    }

    private void assertTree(List<Map<String, Object>> tree) {
        assertEquals(List.of("root"), ids(tree));
        List<Map<String, Object>> children = (List<Map<String, Object>>) tree.get(0).get("children");
        // n3 must nest under n1, not sit beside it.
        assertEquals(List.of("n1", "n2"), ids(children));
        assertEquals(List.of("n3"), ids(children.get(0).get("children")));
    }

    @Test
    void unknownStatementAndMissingPageSizeAnswerErrorHeaders() {
        post("/manage/item.nope", Map.of());
        // An unknown statement maps to NOT_FOUND, which answers 05.
        assertEquals(Map.of("returnCode", "05", "returnMsg", "SQL语句不存在：item.nope"), header);
        // pageNum alone turns on paging, so pageSize is reported missing with code 03.
        post("/manage/item.list", Map.of("pageNum", 1));
        assertEquals(Map.of("returnCode", "03", "returnMsg", "请求参数缺失:pageSize"), header);
        assertEquals(Map.of("code", "03", "details", "请求参数缺失:pageSize"), body);
    }

    @Test
    void processFillsOutValueAndCheckThrowsOnWrongCount() throws Exception {
        // This is called through the service rather than HTTP so the OUT value "total" can be read
        // back.
        Map<String, Object> result = (Map<String, Object>) sqlService.process("item", "count", "catid", "color");
        assertEquals(3, result.get("total"));
        // A null fifth argument is the paramMap, which picks the plain-message overload; the
        // update touches 1 row, not 2.
        ExceptionCenter plain = assertThrows(ExceptionCenter.class, () -> sqlService.excuteSqlCheck("item", "update", 2, "更新行数不对", null, "id", "n1", "name", "x"));
        assertEquals("更新行数不对", plain.getDetails());
        // A String fifth argument picks the coded overload; SQL_ERROR's msg becomes the details.
        ExceptionCenter coded = assertThrows(ExceptionCenter.class, () -> sqlService.excuteSqlCheck("item", "delete", 1, "SQL_ERROR", "07", null, "id", "nobody"));
        assertEquals("07", coded.getReturnCode());
        assertEquals("SQL执行异常", coded.getDetails());
        // Deleting n3 touches exactly one row, so the count is returned.
        assertEquals(1, sqlService.excuteSqlCheck("item", "delete", 1, "不应失败", null, "id", "n3"));
    }

    private static List<Object> ids(Object rows) {
        return ((List<Map<String, Object>>) rows).stream().map(row -> row.get("id")).collect(java.util.stream.Collectors.toList());
    }
}
