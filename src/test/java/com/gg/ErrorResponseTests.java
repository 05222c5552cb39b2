package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.core.exception.api.ApiResult;
import com.gg.core.exception.api.Header;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The full server runs on a random port so that requests pass through the real error handling.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ErrorResponseTests {
    @Autowired
    private TestRestTemplate rest;

    /**
     * Failed requests also answer an ApiResult, so the header can be read from them.
     */
    private Header get(String url) {
        return rest.getForObject(url, ApiResult.class).getHeader();
    }

    @Test
    void unknownUrlAndWrongMethodAnswerTheirCodes() {
        // The 404 message ends with the requested path.
        assertEquals(new Header("05", "请求地址不存在:/no/such/url"), get("/no/such/url"));
        // /upload maps POST only, so a GET exercises the wrong-method case.
        Header header = get("/upload");
        assertEquals("06", header.getReturnCode());
        assertTrue(header.getReturnMsg().startsWith("请求方法不正确:"));
    }

    @Test
    void requestWithoutBodyAnswersMessageWithoutStackTrace() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // A JSON content type with no body makes body reading fail; the message must reach the
        // client without stack frames.
        Header header = rest.postForObject("/manage/item.list", new HttpEntity<>(headers), ApiResult.class).getHeader();
        assertEquals("-1", header.getReturnCode());
        assertTrue(header.getReturnMsg().startsWith("Required request body is missing"));
        // "\tat " begins each stack trace line.
        assertFalse(header.getReturnMsg().contains("\tat "));
    }

    @Test
    void businessControllerExceptionsAnswerTheirHeaders() {
        // serialNo is left out so validation fails on it; the same message must come from the
        // body, query binding and a thrown ConstraintViolationException.
        Map<String, String> valid = Map.of("timestamp", "1", "custId", "2");
        assertEquals(new Header("02", "请求参数不正确:流水号不能为空"), rest.postForObject("/test/valid", valid, ApiResult.class).getHeader());
        assertEquals(new Header("02", "请求参数不正确:流水号不能为空"), get("/test/bind?timestamp=1&custId=2"));
        assertEquals(new Header("03", "请求参数缺失:name"), get("/test/param"));
        // "abc" cannot convert to the Integer n, which gives code 04.
        assertEquals("04", get("/test/param?name=a&n=abc").getReturnCode());
        assertEquals(new Header("02", "请求参数不正确:流水号不能为空"), get("/test/throw/constraint"));
        assertEquals(new Header("02", "请求参数不正确"), get("/test/throw/validation"));
        assertEquals(new Header("B01", "业务错误"), get("/test/throw/business"));
        assertEquals(new Header("S01", "系统错误"), get("/test/throw/system"));
        // The ApiException payload is the whole response, with no header wrapper.
        assertEquals(Map.of("raw", true), rest.getForObject("/test/throw/api", Map.class));
    }
}
