/*
 * Global handler that turns exceptions thrown by controllers into ApiResult bodies, nearly all
 * sent with HTTP 200 so clients read the failure from the body's code. Codes and messages come
 * from CodeConstants by key name, for example "ARGUMENT_NOT_VALID". Several configured messages
 * are used as String.format templates filled with the offending field, parameter or violation
 * text. Every handler that calls CodeConstants needs the error-code configuration loaded, because
 * obtain returns null otherwise and the chained getCode or getMsg call throws. Spring picks the
 * most specific matching handler, so the Exception handler only receives what no other handler
 * matches.
 */
package com.gg.core.exception;

import com.gg.core.constant.CodeConstants;
import com.gg.core.exception.api.ApiResult;
import com.gg.core.util.ParamUtil;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.ValidationException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * ResponseEntityExceptionHandler异常全局捕获类
 * 使用Validator验证框架对参数进行校验时，如果不通过就会抛出异常
 * 需要捕获这些异常（尤其是MethodArgumentNotValidException）
 */
@Slf4j
@RestControllerAdvice
public class ResponseEntityExceptionHandler {


    /**
     * 处理异常
     *
     * @param e 异常
     * @return {@link ResponseEntity}<{@link Object}>
     */

    @ExceptionHandler(ExceptionCenter.class)
    public final ResponseEntity<Object> handleExceptionCenters(ExceptionCenter e) {
        // Only the message is logged, at info level; the stack trace is not.
        log.info(e.getMessage());
        String msg = CodeConstants.obtain("INTERNAL_SERVER_ERROR").getMsg();
        String errorMsg;
        // The text from ParamUtil.getError is preferred, and the configured internal-error message
        // is used when it returns null.
        if(ParamUtil.getError(e) == null) errorMsg = msg;
        else errorMsg = ParamUtil.getError(e);
        ApiResult<?> apiResult;
        // A return code carried by the exception wins over the generic internal-error code. Its
        // details, when present, replace errorMsg as the response message: return code "E1" with
        // null details sends errorMsg under code "E1".
        if(e.getReturnCode() != null) {
            ErrorDetails ed = new ErrorDetails(e.getReturnCode(), e.getDetails());
            apiResult = ApiResult.error(e.getReturnCode(), e.getDetails() == null ? errorMsg : e.getDetails(), ed);
        } else {
            ErrorDetails ed = new ErrorDetails(CodeConstants.obtain("INTERNAL_SERVER_ERROR").getCode(), e.getDetails());
            apiResult = ApiResult.error(CodeConstants.obtain("INTERNAL_SERVER_ERROR").getCode(), e.getDetails() == null ? errorMsg : e.getDetails(), ed);
        }
        // An error is still sent with HTTP 200; the failure is signalled only inside the
        // ApiResult.
        return new ResponseEntity<>(apiResult, HttpStatus.OK);
    }

    /**
     * 处理业务异常
     */
    @ExceptionHandler(BusinessException.class)
    public final ApiResult<String> handleBusinessException(BusinessException e) {
        // The exception's own code and message go straight into the result, with no configuration
        // lookup.
        return ApiResult.error(e.getCode(), e.getMessage());
    }

    /**
     * 处理系统异常
     */
    @ExceptionHandler(SystemException.class)
    public final ApiResult<String> handleSystemException(SystemException e) {
        return ApiResult.error(e.getCode(), e.getMessage());
    }

    /**
     * 处理API异常，直接返回异常携带的对象
     */
    @ExceptionHandler(ApiException.class)
    public final ResponseEntity<Object> handleApiException(ApiException e) {
        // The carried object is sent verbatim, without an ApiResult wrapper.
        Object obj = e.getObject();
        return new ResponseEntity<>(obj, HttpStatus.OK);
    }


    /**
     * 处理参数校验异常
     */
    @ExceptionHandler({MethodArgumentNotValidException.class})
    public final ResponseEntity<Object> methodArgumentNotValidExceptionExceptionHandler(MethodArgumentNotValidException ex) {
        // Only the first field error is reported. The assert runs only with -ea enabled; otherwise
        // a null fieldError throws at getDefaultMessage.
        FieldError fieldError = ex.getBindingResult().getFieldError();
        assert fieldError != null;
        // With a template like "invalid: %s" and a default message "must not be null", the
        // response message is "invalid: must not be null".
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("ARGUMENT_NOT_VALID").getCode(), String.format(CodeConstants.obtain("ARGUMENT_NOT_VALID").getMsg(), fieldError.getDefaultMessage())), HttpStatus.OK);
    }

    /**
     * 缺少请求参数异常
     */
    @ExceptionHandler({MissingServletRequestParameterException.class})
    public final ResponseEntity<Object> missingServletRequestParameterExceptionHandler(MissingServletRequestParameterException ex) {
        // The missing parameter's name fills the ARGUMENT_MISSING template.
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("ARGUMENT_MISSING").getCode(), String.format(CodeConstants.obtain("ARGUMENT_MISSING").getMsg(), ex.getParameterName())), HttpStatus.OK);
    }

    /**
     * 请求参数类型不匹配异常
     */
    @ExceptionHandler({MethodArgumentTypeMismatchException.class})
    public final ResponseEntity<Object> methodArgumentTypeMismatchExceptionHandler(MethodArgumentTypeMismatchException ex) {
        // The whole exception message fills the template, not just the parameter name.
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("ARGUMENT_TYPE_ERROR").getCode(), String.format(CodeConstants.obtain("ARGUMENT_TYPE_ERROR").getMsg(), ex.getMessage())), HttpStatus.OK);
    }

    /**
     * 验证错误异常
     */
    @ExceptionHandler({BindException.class})
    public final ResponseEntity<Object> bindExceptionHandler(BindException ex) {
        // Same reporting as the MethodArgumentNotValidException handler, applied to binding
        // failures.
        FieldError fieldError = ex.getFieldError();
        assert fieldError != null;
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("ARGUMENT_NOT_VALID").getCode(), String.format(CodeConstants.obtain("ARGUMENT_NOT_VALID").getMsg(), fieldError.getDefaultMessage())), HttpStatus.OK);
    }

    /**
     * 参数校验异常
     */
    @ExceptionHandler({ConstraintViolationException.class})
    public final ResponseEntity<Object> constraintViolationExceptionHandler(ConstraintViolationException ex) {
        // Violations come as a set, so the one reported is whichever the iterator yields first. An
        // empty set would throw NoSuchElementException.
        ConstraintViolation<?> constraintViolation = ex.getConstraintViolations().iterator().next();
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("ARGUMENT_NOT_VALID").getCode(), String.format(CodeConstants.obtain("ARGUMENT_NOT_VALID").getMsg(), constraintViolation.getMessage())), HttpStatus.OK);
    }

    /**
     * 校验异常
     */
    @ExceptionHandler(ValidationException.class)
    public final ResponseEntity<Object> validationException(ValidationException ex) {
        // ConstraintViolationException is a ValidationException but is taken by the more specific
        // handler above, so this one sends only the fixed message.
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("ARGUMENT_VALID_ERROR").getCode(), CodeConstants.obtain("ARGUMENT_VALID_ERROR").getMsg()), HttpStatus.OK);
    }

    /**
     * 404异常
     */
    @ExceptionHandler({NoHandlerFoundException.class})
    public final ResponseEntity<Object> noHandlerFoundExceptionHandler(HttpServletRequest req, NoHandlerFoundException ex) {
        // The unmatched URL is appended after a colon to the configured not-found message.
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("NOT_FOUND").getCode(), CodeConstants.obtain("NOT_FOUND").getMsg() + ":" + ex.getRequestURL()), HttpStatus.OK);
    }

    /**
     * 请求方法不支持异常
     */
    @ExceptionHandler({HttpRequestMethodNotSupportedException.class})
    public final ResponseEntity<Object> httpRequestMethodNotSupportedExceptionHandler(HttpRequestMethodNotSupportedException ex) {
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("METHOD_NOT_ALLOWED").getCode(), CodeConstants.obtain("METHOD_NOT_ALLOWED").getMsg() + ":" + ex.getMessage()), HttpStatus.OK);
    }


    /*
     * 处理SQL异常
     */
    @ExceptionHandler({SQLException.class})
    public final ResponseEntity<Object> sqlExceptionHandler(SQLException ex) {
        // No SQL detail from the exception reaches the response; only the configured message is
        // sent.
        return new ResponseEntity<>(ApiResult.error(CodeConstants.obtain("SQL_ERROR").getCode(), CodeConstants.obtain("SQL_ERROR").getMsg()), HttpStatus.OK);
    }


    /**
     * 处理其他异常
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public final ApiResult<?> handleExceptions(Exception e) {
        ApiResult<?> apiResult;
        // Same message fallback as the ExceptionCenter handler, but always under the
        // internal-error code and without logging.
        apiResult = ApiResult.error(CodeConstants.obtain("INTERNAL_SERVER_ERROR").getCode(), ParamUtil.getError(e) == null ? CodeConstants.obtain("INTERNAL_SERVER_ERROR").getMsg() : ParamUtil.getError(e));
        return apiResult;
    }

}
