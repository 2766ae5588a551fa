/*
 * Pairs a problem type's id and name with a selection flag kept on the phone; FeedBackTypesAdapter
 * sets the flag so that at most one type in its list is selected.
 */
package com.zy.feedback.bean;

/**
 * A problem type (feedback/getFeedbackType). seleted marks the type chosen on the form.
 */
public class FeedBackType {
    private String typeId;
    private String typeName;
    /**
     * Public as well as behind accessors; both reach the same field, which starts false.
     */
    public boolean seleted;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
