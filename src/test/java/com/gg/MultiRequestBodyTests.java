package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.gg.core.exception.api.ApiResult;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MultiRequestBodyTests {
    @Autowired
    private TestRestTemplate rest;

    @Test
    void headerAndBodyParametersComeFromOneJsonBody() {
        // One JSON body carries both parts, and each @MultiRequestBody parameter picks its own
        // key.
        Map<String, Object> request = Map.of("header", Map.of("serialNo", "S1", "custId", "C1"), "body", Map.of("n", 1, "list", java.util.List.of("a")));
        ApiResult<?> result = rest.postForObject("/test/multi", request, ApiResult.class);
        // The key "absent" is not in the JSON, so the parameter is null and String.valueOf turns
        // it into "null".
        assertEquals(Map.of("serialNo", "S1", "body", request.get("body"), "absent", "null"), result.getBody());
    }
}
