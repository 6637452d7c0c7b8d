package com.pelredex.util;

/**
 * Pausas da thread atual.
 */
public final class SleepUtils {

	private static final long MIL = 1000L;

	private SleepUtils() {
		super();
	}

	/**
	 * Pausa pelos segundos informados.
	 *
	 * @param seconds segundos
	 */
	public static void pauseSeconds(int seconds) {
		try {
			Thread.sleep(seconds * MIL);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

}
