// Stand-in for the Getui push SDK (com.igexin.sdk) Tag: a named tag for PushManager.setTag.
package com.igexin.sdk;

public class Tag {

    private String name;

    public Tag setName(String name) {
        this.name = name;
        return this;
    }
}
