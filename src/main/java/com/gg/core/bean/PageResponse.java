package com.gg.core.bean;

import java.util.List;

import lombok.Data;

/**
 * 分页查询结果
 */
@Data
public class PageResponse<T> {
    private List<T> list;
    private long total;
    private int pageNum;
    private int pageSize;
}
