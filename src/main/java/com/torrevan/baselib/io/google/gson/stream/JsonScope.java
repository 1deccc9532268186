package com.torrevan.baselib.io.google.gson.stream;

/**
 * JsonScope
 *
 */
enum JsonScope {
    /**
     * 一个空的数组列表
     */
    EMPTY_ARRAY,

    /**
     * 具有至少一个元素的非空数组列表
     */
    NONEMPTY_ARRAY,

    /**
     * 一个空的对象
     */
    EMPTY_OBJECT,

    /**
     * 一个对象，在键之后期望一个':'，但是还没有任何值
     */
    DANGLING_NAME,

    /**
     * 一个具有至少一个名称/值对的对象
     */
    NONEMPTY_OBJECT,

    /**
     * 跟元素尚未开始的空文档
     */
    EMPTY_DOCUMENT,

    /**
     * 跟元素已完成的非空文档
     */
    NONEMPTY_DOCUMENT,

    /**
     * 已关闭的文档
     */
    CLOSED,
}
