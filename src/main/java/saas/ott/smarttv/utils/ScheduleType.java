package saas.ott.smarttv.utils;

/**
 * Defines the available scheduling modes.
 */
public enum ScheduleType {
    /**
     * The declared order fixes the ordinal() values, so add new modes at the end.
     */
    NORMAL_INTENT,  // Schedule using a regular intent
    ALARM_MANAGER;  // Schedule using Android's AlarmManager API
}
