package org.zenlevik.core.ui.refactoring;

/**
 * Synchronizes the state of the refactoring.
 * 
 */
public class RefactoringSynchronizer {
	
	/**
	 * Per-thread flag, so setting it on one thread has no effect on what isProcessing returns on
	 * another; each thread starts at false.
	 */
	private static ThreadLocal<Boolean> processing = new ThreadLocal<Boolean>() {
		@Override
		protected synchronized Boolean initialValue() {
			return Boolean.FALSE;
		}
	};
	
	
	/**
	 * Returns the status of whether the refactoring is processing.
	 *
	 * @return the processing status
	 * @see #setProcessing
	 */
	static public boolean isProcessing() {
		return processing.get().booleanValue();
	}
	
	/**
	 * Sets this RefactoringSynchronizer to the input status.
	 *
	 * @param value the new processing status
	 */
	static public void setProcessing(boolean value) {
		// Callers must reset it to false themselves, since nothing clears it automatically and the
		// value persists on the thread afterwards.
		processing.set(Boolean.valueOf(value));
	}
}
