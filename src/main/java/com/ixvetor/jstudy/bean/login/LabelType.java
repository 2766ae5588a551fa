/*
 * Java bean that groups LabelBean entries under a type string; unlike ImageLabelType and
 * NormalLabelType, it has no index.
 */
package com.ixvetor.jstudy.bean.login;

import java.util.List;

public class LabelType {
    private String labelType;
    private List<LabelBean> labelList;

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public List<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<LabelBean> labelList) {
        this.labelList = labelList;
    }
}
