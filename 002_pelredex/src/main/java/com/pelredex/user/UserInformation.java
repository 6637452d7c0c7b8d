/*
 * Keeps the current user, two boolean flags and execution timing in the injected GlobalInformation
 * under fixed string keys, so this bean holds no state of its own. Timing runs as a cycle:
 * startTimeExecution records a start instant, the first getDurationExecution turns it into a
 * stored Duration and clears the start, and later reads return that stored Duration.
 */
package com.pelredex.user;

import com.pelredex.cdi.GlobalInformation;

import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDateTime;

import javax.inject.Inject;
import javax.inject.Named;

@Named
public class UserInformation implements Serializable {

  private static final String KEY_USER = "userInformation";
  private static final String KEY_TIMEEXECUTION = "timeExecution";
  private static final String KEY_TIMESTARTEXECUTION = "timeStartExecution";
  private static final String KEY_DURATIONEXECUTION = "durationExecution";
  private static final String KEY_EXECUTIONSYSTEMTEST = "executionSystemTest";

  @Inject
  private GlobalInformation globalInformation;

  /**
   * The cast is unchecked, so a stored user of another type only fails with ClassCastException
   * where the caller assigns the result.
   */
  public <T extends IUser> T get() {
    return (T) globalInformation.get(KEY_USER);
  }

  /**
   * Unlike get(), the cast happens here, so a type mismatch throws at once; a null user passes
   * through as null.
   */
  public <T> T get(Class<T> clazz) {
    return clazz.cast(globalInformation.get(KEY_USER));
  }

  public <T extends IUser> void set(T user) {
    globalInformation.set(KEY_USER, user);
  }

  public boolean isTimeExecution() {
    Boolean retorno = (Boolean) globalInformation.get(KEY_TIMEEXECUTION);
    return (retorno != null && retorno);
  }

  public boolean isExecutionSystemTest() {
    Boolean retorno = (Boolean) globalInformation.get(KEY_EXECUTIONSYSTEMTEST);
    return (retorno != null && retorno);
  }

  public void activeTimeExecution() {
    globalInformation.set(KEY_TIMEEXECUTION, true);
  }

  public void deactiveTimeExecution() {
    globalInformation.set(KEY_TIMEEXECUTION, false);
  }

  public void startTimeExecution() {
    // A start is written only when no start key exists or a duration key exists, so repeated calls
    // during one measurement keep the first start instant.
    if (!globalInformation.exists(KEY_TIMESTARTEXECUTION)
        || globalInformation.exists(KEY_DURATIONEXECUTION)) {
      globalInformation.set(KEY_TIMESTARTEXECUTION, LocalDateTime.now());
      globalInformation.set(KEY_DURATIONEXECUTION, null);
    }
  }

  public Duration getDurationExecution() {
    Duration duration = (Duration) globalInformation.get(KEY_DURATIONEXECUTION);
    // With no start recorded, start and end are both now and the duration is about zero. Example:
    // start at 10:00:00 and a first read at 10:00:05 gives PT5S, which is stored, and
    // getDurationExecutionSeconds returns 5.
    if (duration == null) {
      LocalDateTime startTime = getTimeExecution();
      if (startTime == null) {
        startTime = LocalDateTime.now();
      }
      duration = Duration.between(startTime, LocalDateTime.now());
      globalInformation.set(KEY_DURATIONEXECUTION, duration);
      globalInformation.set(KEY_TIMESTARTEXECUTION, null);
    }
    return duration;
  }

  public LocalDateTime getTimeExecution() {
    return (LocalDateTime) globalInformation.get(KEY_TIMESTARTEXECUTION);
  }

  public void remove() {
    globalInformation.set(KEY_USER, null);
  }

  public boolean exists() {
    return globalInformation.exists(KEY_USER);
  }

  public Long getDurationExecutionSeconds() {
    return getDurationExecution().getSeconds();
  }

  public void activeExecutionSystemTest() {
    globalInformation.set(KEY_EXECUTIONSYSTEMTEST, true);
  }

  public void deactiveExecutionSystemTest() {
    globalInformation.set(KEY_EXECUTIONSYSTEMTEST, false);
  }

}
