package com.torrevan.baselib.io.google.gson.stream;

/**
 * A structure, name or value type in a JSON-encoded string.
 *
 */
public enum JsonToken {

    /**
     * The opening of a JSON array (只剩下json的开头，对应'['符号)
     */
    BEGIN_ARRAY,

    /**
     * 数组的结束
     */
    END_ARRAY,

    /**
     * json对象的开始(对应'{'符号)
     */
    BEGIN_OBJECT,

    /**
     * json对象的结束
     */
    END_OBJECT,

    /**
     * 对象中的名称（json对象的key，对应'":"'前面部分）
     */
    NAME,

    /**
     * string类型
     */
    STRING,

    /**
     * number类型
     */
    NUMBER,

    /**
     * true/false类型
     */
    BOOLEAN,

    /**
     * null值(就是只剩下null字符串)
     */
    NULL,

    /**
     * 文档结束(就是json中top-level的)
     */
    END_DOCUMENT
}
