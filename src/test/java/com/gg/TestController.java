package com.gg;

import com.gg.core.bean.dto.RequestHeader;
import com.gg.core.exception.ApiException;
import com.gg.core.exception.BusinessException;
import com.gg.core.exception.SystemException;
import com.gg.core.exception.api.ApiResult;
import com.gg.core.handler.MultiRequestBody;

import java.util.Map;

import javax.validation.ConstraintViolationException;
import javax.validation.Valid;
import javax.validation.Validation;
import javax.validation.ValidationException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 仅供测试：像业务代码那样使用校验、异常和@MultiRequestBody的控制器
 */
@RestController
public class TestController {

    /**
     * This covers validation failure on a JSON body.
     */
    @PostMapping("/test/valid")
    public Object valid(@Valid @RequestBody RequestHeader header) {
        return ApiResult.success();
    }

    /**
     * Query parameters are bound to the object and validated.
     */
    @GetMapping("/test/bind")
    public Object bind(@Valid RequestHeader header) {
        return ApiResult.success();
    }

    @GetMapping("/test/param")
    public Object param(@RequestParam String name, @RequestParam(required = false) Integer n) {
        return ApiResult.success();
    }

    @GetMapping("/test/throw/{kind}")
    public Object raise(@PathVariable String kind) {
        switch (kind) {
            case "constraint":
                // Only timestamp and custId are set, so validation yields the blank serialNo
                // violation, which is thrown by hand.
                RequestHeader header = new RequestHeader();
                header.setTimestamp("1");
                header.setCustId("2");
                throw new ConstraintViolationException(Validation.buildDefaultValidatorFactory().getValidator().validate(header));
            case "validation":
                // The message "x" does not reach the answer, which carries only the bare default
                // text.
                throw new ValidationException("x");
            case "business":
                throw new BusinessException("B01", "业务错误");
            case "system":
                throw new SystemException("S01", "系统错误");
            default:
                // Any other kind, e.g. "api", throws ApiException, whose map is the raw response.
                throw new ApiException(Map.of("raw", true));
        }
    }

    @PostMapping("/test/multi")
    public Object multi(@MultiRequestBody("header") RequestHeader header, @MultiRequestBody("body") Map<String, Object> body, @MultiRequestBody String absent) {
        // String.valueOf keeps a null absent out of Map.of, which rejects null values.
        return ApiResult.success(Map.of("serialNo", header.getSerialNo(), "body", body, "absent", String.valueOf(absent)));
    }
}
