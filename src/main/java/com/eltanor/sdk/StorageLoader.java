package com.eltanor.sdk;

import android.content.Context;

import java.util.ArrayList;

/**
 * Opens event storage on the handler thread and starts sending whatever was saved.
 */
final class StorageLoader implements Runnable {
	StorageLoader(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		try {
			EventManager.storage = new EventStorage(this.context);
			EventManager.pending = EventManager.storage.readEvents();
		} catch (Throwable e) {
			// Continue with an empty queue if storage can not be read
		}
		
		// Also covers readEvents returning null.
		if (EventManager.pending == null) {
			EventManager.pending = new ArrayList();
		}
		
		EventManager.sendNext();
	}
	
	private Context context;
}
