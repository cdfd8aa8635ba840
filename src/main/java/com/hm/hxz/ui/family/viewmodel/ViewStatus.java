package com.hm.hxz.ui.family.viewmodel;

/**
 * 表示页面状态的枚举类，用于控制列表页的显示状态
 */

public enum ViewStatus {
    // 正在加载中
    LOADING,

    // 没有数据
    EMPTY,

    // 显示正常的列表内容
    SHOW_CONTENT,

    // 没有多余的数据可以展示了
    NO_MORE_DATA,

    //刷新失败，需要重新刷新
    REFRESH_ERROR,

    // 加载更多失败，需要重新加载更多
    LOAD_MORE_FAILED,
}
