/*
 * Describes one type entry: a second type id, name, URL and from-type as strings, plus a selection
 * flag.
 */
package com.ixvetor.jstudy.bean.learnbar;

public class LBTypeInfo {

    private String secondTypeId;
    private String typeName;
    private String typeUrl;
    private String fromType;
    /**
     * Starts false, and its accessors are isSelected and setSelected. Setting one entry never
     * clears the flag on others, so any single-choice rule is left to the caller.
     */
    private boolean isSelected;

    public LBTypeInfo() {
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
