package com.norrovex.base.entity;

/**
 * One region (province or city) of the plugin's region list; provinces have parent code "CN".
 */
public class ProRegionEntity {

    private String code;
    private String name;
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }
}
