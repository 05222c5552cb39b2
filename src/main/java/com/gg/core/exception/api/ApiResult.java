/*
 * Builds the header-plus-body envelope that API calls return, and tests whether a result reports
 * success. Each factory creates a fresh ApiResult, sets a Header from a code and message, and sets
 * a body. The code and message come from the SUCCESS entry of CodeConstants, an ErrorCode,
 * explicit strings or a given Header. Factories without a body argument put an empty HashMap
 * there, except success(key, t), which wraps its value in a one-entry map. Lombok supplies the
 * no-arg constructor and the getters and setters the factories use.
 */
package com.gg.core.exception.api;

import com.gg.core.bean.ErrorCode;
import com.gg.core.constant.CodeConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class ApiResult <T> implements Serializable {


	// 头部
	private Header header;
	// 负载
	private T body;


	/**
	 * 判断返回码是否为SUCCESS，如为SUCCESS，返回成功标记true
	 * @param returnCode
	 * @return true or false
	 */
	public static boolean isSuccess(String returnCode) {
		// The SUCCESS code is looked up in CodeConstants on every call, and Objects.equals lets a
		// null returnCode be compared without throwing.
		return Objects.equals(returnCode, CodeConstants.obtain("SUCCESS").getCode());
	}

	/**
	 * 判断返回码是否为SUCCESS，如为SUCCESS，返回成功标记true
	 * @param apiResult
	 * @return true or false
	 */
	public static boolean isSuccess(ApiResult<?> apiResult) {
		// Reads the header field directly, so a null result or a result whose header is null
		// throws NullPointerException rather than returning false.
		return isSuccess(apiResult.header.getReturnCode());
	}

	public static <T> ApiResult<T> success() {
		ApiResult<T> rspResult = new ApiResult<>();
		Header header = new Header(CodeConstants.obtain("SUCCESS").getCode(), CodeConstants.obtain("SUCCESS").getMsg());
		rspResult.setHeader(header);
		// The cast is unchecked, so the body is an empty HashMap whatever T the caller names; a
		// caller that reads it as a non-Map type gets a ClassCastException where it uses the
		// value.
		T body = (T)new HashMap<String, Object>();
		rspResult.setBody(body);
		return rspResult;
	}

	public static <T> ApiResult<T> success(T t) {
		ApiResult<T> rspResult = new ApiResult<>();
		Header header = new Header(CodeConstants.obtain("SUCCESS").getCode(), CodeConstants.obtain("SUCCESS").getMsg());
		rspResult.setHeader(header);
		rspResult.setBody(t);
		return rspResult;
	}

	public static <T> ApiResult<T> success(String key, T t) {
		ApiResult<T> rspResult = new ApiResult<>();
		Header header = new Header(CodeConstants.obtain("SUCCESS").getCode(), CodeConstants.obtain("SUCCESS").getMsg());
		rspResult.setHeader(header);
		Map<String, Object> listMap = new HashMap<>();
		listMap.put(key, t);
		// Wraps the value under the given key, so success("list", rows) yields the body {"list":
		// rows}; the unchecked cast types this map as T.
		rspResult.setBody((T) listMap);
		return rspResult;
	}

	public static <T> ApiResult<T> error(String returnCode, String returnMsg) {
		ApiResult<T> rspResult = new ApiResult<>();
		Header header = new Header(returnCode, returnMsg);
		rspResult.setHeader(header);
		T body = (T)new HashMap<String, Object>();
		rspResult.setBody(body);
		return rspResult;
	}

    public static <T> ApiResult<T> error(ErrorCode errorDetail) {
        ApiResult<T> rspResult = new ApiResult<>();
        Header header = new Header(errorDetail.getCode(), errorDetail.getMsg());
        rspResult.setHeader(header);
        T body = (T)new HashMap<String, Object>();
        rspResult.setBody(body);
        return rspResult;
    }

    public static <T> ApiResult<T> error(Header header) {
        ApiResult<T> rspResult = new ApiResult<>();
        // The supplied Header object itself becomes the result's header.
        rspResult.setHeader(header);
        T body = (T)new HashMap<String, Object>();
        rspResult.setBody(body);
        return rspResult;
    }

	public static <T> ApiResult<T> error(String returnCode, String returnMsg, T body) {
		ApiResult<T> rspResult = new ApiResult<>();
		Header header = new Header(returnCode, returnMsg);
		rspResult.setHeader(header);
		rspResult.setBody(body);
		return rspResult;
	}

    public static <T> ApiResult<T> error(ErrorCode errorDetail, T body) {
        ApiResult<T> rspResult = new ApiResult<>();
        Header header = new Header(errorDetail.getCode(), errorDetail.getMsg());
        rspResult.setHeader(header);
        rspResult.setBody(body);
        return rspResult;
    }

    public static <T> ApiResult<T> error(ErrorCode errorDetail, T body, String... message) {
        ApiResult<T> rspResult = new ApiResult<>();
        // The ErrorCode message is a format pattern filled from message, e.g. "%s not found" with
        // "user" becomes "user not found"; fewer arguments than placeholders makes String.format
        // throw.
        Header header = new Header(errorDetail.getCode(), String.format(errorDetail.getMsg(), message));
        rspResult.setHeader(header);
        // Unlike error(ErrorCode, T), a null body here is replaced by an empty HashMap.
        if (body == null) {
            body = (T) new HashMap<String, Object>();
        }
        rspResult.setBody(body);
        return rspResult;
    }
}
