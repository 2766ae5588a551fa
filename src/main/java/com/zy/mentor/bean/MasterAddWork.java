/*
 * Holds a task being assigned as four string fields plus the list of prentices it goes to, with
 * plain accessors and no logic.
 */
package com.zy.mentor.bean;

import java.util.List;

/**
 * A task being assigned (mentor/getAddTaskDetail) with the prentices it goes to.
 */
public class MasterAddWork {
    private String taskId;
    private String taskSubject;
    private String taskTarget;
    /**
     * endTime is raw text; no date parsing or check against the current time happens here.
     */
    private String endTime;
    /**
     * The prentice list is kept by reference under the response field's name and is null until
     * set.
     */
    private List<Prentice> discipleInfoRespVo;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public String getTaskTarget() {
        return taskTarget;
    }

    public void setTaskTarget(String taskTarget) {
        this.taskTarget = taskTarget;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Prentice> getDiscipleInfoRespVo() {
        return discipleInfoRespVo;
    }

    public void setDiscipleInfoRespVo(List<Prentice> discipleInfoRespVo) {
        this.discipleInfoRespVo = discipleInfoRespVo;
    }
}
