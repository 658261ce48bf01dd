/*
 * Fixed pairs of code and message. SoaException copies the code, and the message when none is
 * given, and uses UnKnown when it wraps another throwable.
 */
package com.framework.core;

/**
 * 微服务返回码
 */
public enum SoaBaseCode implements SoaBaseCodeInterface {

    TimeOut("408", "调用超时"),

    NotNull("400", "参数不能为空"),

    UnKnown("500", "未知错误");

    private final String code;

    private final String msg;

    SoaBaseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
