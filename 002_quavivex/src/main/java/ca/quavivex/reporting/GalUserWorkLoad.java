/*
 * Holds one row of a per-user workload report: the user, the activity, and its wait time, work
 * time and duration, each kept as a string with a plain getter and setter.
 */
package ca.quavivex.reporting;

public class GalUserWorkLoad extends GalReportGenericAttributs {
     /**
      * Each constant holds the exact name of the matching field below, so callers can refer to a
      * property by name. Renaming a field without its constant breaks that match.
      */
     public static final String _userID = "userID";
     public static final String _activityName = "activityName";
     public static final String _waitTime = "waitTime";
     public static final String _workTime = "workTime";
     public static final String _duration = "duration";

     private String userID;
     private String activityName;
     private String waitTime;
     private String workTime;
     private String duration;

     public String getActivityName() {
          return activityName;
     }
     public String getDuration() {
          return duration;
     }
     public String getUserID() {
          return userID;
     }
     public String getWaitTime() {
          return waitTime;
     }
     public String getWorkTime() {
          return workTime;
     }
     public void setActivityName(String activityName) {
          this.activityName = activityName;
     }
     public void setDuration(String duration) {
          this.duration = duration;
     }
     public void setUserID(String userID) {
          this.userID = userID;
     }
     public void setWaitTime(String waitTime) {
          this.waitTime = waitTime;
     }
     public void setWorkTime(String workTime) {
          this.workTime = workTime;
     }
}
