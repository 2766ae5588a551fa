/*
 * Plain mutable holder for a short summary of one ability item: id, title, note, post name and
 * several integer counters. It has no logic and no serialization support of its own.
 */
package com.ixvetor.jstudy.bean.ability;

public class AbilityBrief{
    private String id;
    private String title;
    private String note;
    private String postName;
    /**
     * All counters are primitive ints, so a counter that was never set cannot be told apart from a
     * real 0, unlike the nullable Integer scores in AbilityFirstCheck.
     */
    private int gradeTotal;
    private int gradeAccess;
    private int reviewCount;
    private int explainCount;
    private int myGradeCount;


   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getNote() {
      return note;
   }

   public void setNote(String note) {
      this.note = note;
   }

   public String getPostName() {
      return postName;
   }

   public void setPostName(String postName) {
      this.postName = postName;
   }

   public int getGradeTotal() {
      return gradeTotal;
   }

   public void setGradeTotal(int gradeTotal) {
      this.gradeTotal = gradeTotal;
   }

   public int getGradeAccess() {
      return gradeAccess;
   }

   public void setGradeAccess(int gradeAccess) {
      this.gradeAccess = gradeAccess;
   }

   public int getReviewCount() {
      return reviewCount;
   }

   public void setReviewCount(int reviewCount) {
      this.reviewCount = reviewCount;
   }

   public int getExplainCount() {
      return explainCount;
   }

   public void setExplainCount(int explainCount) {
      this.explainCount = explainCount;
   }

   public int getMyGradeCount() {
      return myGradeCount;
   }

   public void setMyGradeCount(int myGradeCount) {
      this.myGradeCount = myGradeCount;
   }
}
