package com.eltanor.sdk;

/**
 * After a failed send: sends the first pending event again (EventSender waits the grown delay).
 */
final class RetryRunnable implements Runnable {
	RetryRunnable() {
	}
	
	@Override
	public final void run() {
		EventManager.sendNext();
	}
}
