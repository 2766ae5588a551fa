/*
 * Wraps one system parameter's value as a String, which callers parse to the type they need.
 */
package com.zy.growtree.bean;

/**
 * A system parameter (commen/getSysParam).
 */
public class TreeSystemBean {
    private String paramValue;

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
