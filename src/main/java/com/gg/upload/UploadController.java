package com.gg.upload;

import com.gg.core.exception.ExceptionCenter;
import com.gg.core.exception.api.ApiResult;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 文件上传接口
 */
@RestController
public class UploadController {
    @Autowired
    private UploadService uploadService;

    /**
     * Only POST is mapped, so a GET answers code 06, which the error tests rely on.
     */
    @PostMapping("/upload")
    public Object upload(HttpServletRequest request) throws ExceptionCenter {
        return ApiResult.success(uploadService.uploadMultipleFiles(request));
    }
}
