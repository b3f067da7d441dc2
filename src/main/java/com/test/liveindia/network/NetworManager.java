package com.test.liveindia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.test.liveindia.listeners.Requestlistener;
import com.test.liveindia.utils.FormatUtils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one manager every screen sends its requests through. Each request gets a new id and runs in a
 * NetworkClient; every reply or error is handed to all registered listeners, which pick theirs by
 * id.
 */
public class NetworManager implements Requestlistener {

	private static NetworManager instance;

	private final CopyOnWriteArraySet<Requestlistener> listeners = new CopyOnWriteArraySet<Requestlistener>();
	private boolean progressVisible;

	private NetworManager() {
	}

	public static synchronized NetworManager getInstance() {
		if (instance == null)
			instance = new NetworManager();
		return instance;
	}

	/** Whether the next request shows a progress dialog. */
	public void isProgressVisible(boolean visible) {
		progressVisible = visible;
	}

	public void addListener(Requestlistener listener) {
		listeners.add(listener);
	}

	/** A screen that is gone stops getting replies. */
	public void removeListener(Requestlistener listener) {
		listeners.remove(listener);
	}

	@SuppressWarnings("unchecked")
	public int addRequest(HashMap<String, String> params, RequestMethod method, Context context,
			String wsMethod) {
		int id = FormatUtils.getInstance().getUniqueId();
		new NetworkClient(id, this, method, wsMethod, context, progressVisible).execute(params);
		return id;
	}

	@Override
	public void onSuccess(int requestId, String response) {
		for (Requestlistener listener : listeners)
			listener.onSuccess(requestId, response);
	}

	/**
	 * RestClient reports errors from the request's thread, possibly before addRequest has returned
	 * the id to the screen: they reach the listeners on the main thread, after that.
	 */
	@Override
	public void onError(final int requestId, final String errorMessage) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Requestlistener listener : listeners)
					listener.onError(requestId, errorMessage);
			}
		});
	}
}
