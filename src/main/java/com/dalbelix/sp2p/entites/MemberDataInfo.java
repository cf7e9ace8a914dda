/*
 * Pairs a numeric option code with its display text; both are stored and returned unchanged.
 */
package com.dalbelix.sp2p.entites;

/**
 * 会员资料选项：代码和显示文字（学历、婚姻、省份、城市等）
 */
public class MemberDataInfo {
    private int code;
    private String value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
