/*
 * The item type StudyHomeExamBinder binds. A null or empty list hides that card.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

import com.ixvetor.jstudy.bean.TryExam;
import java.util.List;

public class StudyHomeExam {

    private List<TryExam> aloneExam;

    public StudyHomeExam() {
    }

    public List<TryExam> getAloneExam() {
        return aloneExam;
    }

    public void setAloneExam(List<TryExam> aloneExam) {
        this.aloneExam = aloneExam;
    }
}
