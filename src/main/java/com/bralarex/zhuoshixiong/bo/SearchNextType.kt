package com.bralarex.zhuoshixiong.bo

/**
 * 下次请求数据 对当前页面的处理类型
 */
enum class SearchNextType{
    /**
     * 清空当前页面所用数据,对当前页面已有数据无影响,跳转页面分组重新加载数据
     */
    RELOAD,

    /**
     * 简单的 只是重新再请求接口刷新当前页面
     */
    REFRESH,

    /**
     * 保持当前页面的搜索条件继续搜索
     */
    KEEP
}
