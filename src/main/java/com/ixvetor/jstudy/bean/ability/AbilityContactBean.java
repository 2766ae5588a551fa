/*
 * Groups a list of department entries, a list of department users and a user count in one plain
 * mutable bean with no logic.
 */
package com.ixvetor.jstudy.bean.ability;

import java.util.List;

public class AbilityContactBean {

   private List<AbilityArea> abilityDeptList;

   private List<AbilityUsers> deptUserList;

   /**
    * Set independently of deptUserList; nothing here keeps it equal to that list's size.
    */
   private int deptUserCount;

   public int getDeptUserCount() {
      return deptUserCount;
   }

   public void setDeptUserCount(int deptUserCount) {
      this.deptUserCount = deptUserCount;
   }

   public List<AbilityArea> getAbilityDeptList() {
      return abilityDeptList;
   }

   public void setAbilityDeptList(List<AbilityArea> abilityDeptList) {
      this.abilityDeptList = abilityDeptList;
   }

   public List<AbilityUsers> getDeptUserList() {
      return deptUserList;
   }

   public void setDeptUserList(List<AbilityUsers> deptUserList) {
      this.deptUserList = deptUserList;
   }
}
