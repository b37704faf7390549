package com.eltanor.sdk;

/**
 * After a successful send: forgets the event and sends the next one.
 */
final class SendEventRunnable implements Runnable {
	SendEventRunnable(Event event) {
		this.event = event;
	}
	
	@Override
	public final void run() {
		EventManager.removeEvent(this.event);
		EventManager.sendNext();
	}
	
	private Event event;
}
