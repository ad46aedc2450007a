/*
 * Notified of the current rollouts state and new assignments on change.
 */
package app.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.f_2;

public interface RolloutsListener {

  void onRolloutStateChanged(
      String currentRolloutsState,
      f_2 newRolloutAssignments);
}
