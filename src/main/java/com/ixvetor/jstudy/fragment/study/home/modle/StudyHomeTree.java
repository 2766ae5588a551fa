/*
 * Empty class that declares no fields or methods, so its instances hold no data.
 */
package com.ixvetor.jstudy.fragment.study.home.modle;

public class StudyHomeTree {
}
