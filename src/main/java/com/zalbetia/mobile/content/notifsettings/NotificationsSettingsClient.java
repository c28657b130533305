/*
 * Reads and changes notification settings through MAPI: the global on/off switch, per-alert-type
 * switches, and watches on units with their event types. Global settings share the Store key
 * "notifications-enabled", and the watch list shares WATCHES_CACHE_KEY; after a change the code
 * rewrites or clears those entries. Synchronous methods run their calls through the session helper
 * and throw MapiException, while list reads and watch additions are returned as
 * JSONArrayMapiLoader instances for the caller to start. Cache edits for watches run on one
 * single-thread executor shared by all instances, so they run one at a time in submission order.
 */
package com.zalbetia.mobile.content.notifsettings;

import android.content.Context;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.reflect.TypeToken;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.JSONArrayMapiLoader;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.notifsettings.NotificationSetting;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client responsible for interacting with the notifications settings API.
 */
public class NotificationsSettingsClient {
	
	/**
	 * Store key for the watch list, shared by the watches loader, both add-watch loaders and both
	 * cache edits below.
	 */
	@VisibleForTesting
	public static final String WATCHES_CACHE_KEY = "notifications-settings-watches";
	public static final String UNIT_GROUP_ID_KEY = "unit-group-id";
	public static final String WATCH_KEY = "watch-bundle-key";

	/**
	 * Built once; its cache key is the same Store key that setGlobalNotificationsEnabled writes.
	 */
	private static final MapiCall<JSONObject> globalSettingsCall = new MapiCallBuilder()
			.call("getGlobalNotificationsSettings")
			.inPrimaryWorkspace()
			.cached().withKey("notifications-enabled")
			.build(JSONObject.class);

	/**
	 * Enable and disable use the same call name and differ only in the boolean argument.
	 */
	private static final MapiCall<JSONObject> enableGlobalCall = new MapiCallBuilder()
			.call("enableGloablNotifications").withArguments(true)
			.inPrimaryWorkspace()
			.build(JSONObject.class);

	private static final MapiCall<JSONObject> disableGlobalCall = new MapiCallBuilder()
			.call("enableGloablNotifications").withArguments(false)
			.inPrimaryWorkspace()
			.build(JSONObject.class);

	private static final MapiCallBuilder watchesCallBuilder = new MapiCallBuilder()
			.call("getNotificationsWatches");
	private static final MapiCallBuilder alertTypesCallBuilder = new MapiCallBuilder()
			.call("getNotificationSettingsAlertTypes");
	private static final MapiCallBuilder addWatchCallBuilder = new MapiCallBuilder()
			.call("addNotificationsWatch");
	private static final MapiCallBuilder removeWatchCallBuilder = new MapiCallBuilder()
			.call("removeNotificationsWatch");

	/**
	 * With a single thread, the cache rewrite in setEventTypeEnabledForWatch and the cache clear
	 * in removeWatch never overlap.
	 */
	private static ExecutorService cacheExecutor = Executors.newSingleThreadExecutor();

	ISessionHelper sessionHelper;


	public NotificationsSettingsClient(ISessionHelper session) {
		sessionHelper = session;
	}

	@SuppressWarnings("unused")
	private NotificationsSettingsClient() {
	}

	public JSONObject getGlobalNotificationsSettings() throws MapiException {
		return sessionHelper.executeSync(globalSettingsCall);
	}

	public void setGlobalNotificationsEnabled(Context context, boolean enabled) throws MapiException {
		// Reading first means no call is sent when the value already matches. A missing
		// "globalEnabled" counts as false, so enabling sends a call and disabling does not.
		JSONObject settings = getGlobalNotificationsSettings();
		boolean currentSetting = settings.optBoolean("globalEnabled", false);
		if (currentSetting != enabled) {
			sessionHelper.executeSync(enabled ? enableGlobalCall : disableGlobalCall);
			// Apply the update to the local cache as well
			try {
				Store store = Store.Provider.getInstance(context);
				// Changes the object that was read and writes it back whole, so other fields in
				// the cached settings are kept.
				settings.put("globalEnabled", enabled);
				store.write("notifications-enabled", settings.toString());
			} catch (JSONException e) {
				// We are just setting a boolean, JSONException should be impossible and is fatal if it occurs
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * A fresh builder per call, because the silent flag differs from call to call; the returned
	 * array is discarded.
	 */
	public void setAlertTypeEnabled(int alertType, boolean enabled, boolean silent) throws MapiException {
		MapiCallBuilder callBuilder = new MapiCallBuilder()
				.call("enableNotificationsForAlertType")
				.withArguments(alertType, enabled);
				
		if (silent) {
			callBuilder.silent();
		}
				
		sessionHelper.executeSync(callBuilder.build(JSONArray.class));

	}

	public JSONArrayMapiLoader<NotificationsWatch> createWatchesLoader(Context context) {
		final MapiCall<JSONArray> call = watchesCallBuilder
				.cached().withKey(WATCHES_CACHE_KEY)
				.build(JSONArray.class);
		return new JSONArrayMapiLoader<NotificationsWatch>(context, call, NotificationsWatch.class);
	}

	/**
	 * Not cached, unlike the watches loader.
	 */
	public JSONArrayMapiLoader<NotificationSetting> createAlertTypesLoader(Context context) {
		final MapiCall<JSONArray> call = alertTypesCallBuilder
				.build(JSONArray.class);
		return new JSONArrayMapiLoader<NotificationSetting>(context, call, NotificationSetting.class);
	}

	/**
	 * Adds a watch for the given unit.
	 */
	public JSONArrayMapiLoader<NotificationsWatch> createAddWatchLoader(Context context, final String unitId) {
		// The returned array is converted to NotificationsWatch items and cached under the
		// watch-list key, marked ignoreCached.
		return new JSONArrayMapiLoader<NotificationsWatch>(
				context,
				this.addWatchCallBuilder
						.withArguments(unitId)
						.cached().withKey(WATCHES_CACHE_KEY)
						.ignoreCached()
						.build(JSONArray.class),
				NotificationsWatch.class
		);
	}

	/**
	 * Adds a watch for the unit of the given watch, with the event types of that watch.
	 */
	public JSONArrayMapiLoader<NotificationsWatch> createAddWatchLoader(Context context, NotificationsWatch newWatch) {
		// The event types are serialized with Gson and parsed back into a JSONArray to be passed
		// as a call argument.
		try {
			return new JSONArrayMapiLoader<NotificationsWatch>(
					context,
					this.addWatchCallBuilder
							.withArguments(
									newWatch.getUnitId(),
									new JSONArray(GsonUtil.toJson(newWatch.getEventTypes())))
							.cached().withKey(WATCHES_CACHE_KEY)
							.ignoreCached()
							.build(JSONArray.class),
					NotificationsWatch.class
			);
		} catch (JSONException e) {
			// A JSONException here can only come from parsing the Gson output, and it surfaces
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sends the subscription change and then replaces the matching cached watch with the watch the
	 * server returns.
	 */
	public void setEventTypeEnabledForWatch(Context context, int unitID, String eventType, boolean enabled, boolean silent)
			throws MapiException {

        // Only post when logged in
		if (ExpressSession.Provider.getInstance(context).isLoggedIn()) {
			MapiCallBuilder callBuilder = new MapiCallBuilder()
					.call("setWatchSubscription")
					.withArguments(unitID, eventType, enabled);

			if (silent)
				callBuilder.silent();

			// Runs synchronously on the caller's thread; the cache update below is only queued, so
			// the method can return before the store is rewritten.
			final NotificationsWatch watch = sessionHelper.executeSync(callBuilder.build(NotificationsWatch.class));

			// Update cache
			cacheExecutor.submit(new Runnable() {
				@Override
				public void run() {
					Store store = Store.Provider.getInstance(context);
					List<NotificationsWatch> cachedWatches = GsonUtil.fromJson(store.readJson(WATCHES_CACHE_KEY), new TypeToken<List<NotificationsWatch>>() {
					}.getType());
					// Nothing cached means nothing to patch.
					if (cachedWatches == null) {
						return;
					}
					// Matching relies on NotificationsWatch.equals; a watch that equals no cached
					// entry leaves the cache as it is.
					int watchIndex = cachedWatches.indexOf(watch);
					if (watchIndex < 0) {
						return;
					}

					// remove(Object) drops the first equal element, which is the one at
					// watchIndex, and the insert puts the new watch in the same place. Example: a
					// match at index 2 leaves the list the same length, with the new watch at
					// index 2.
					cachedWatches.remove(watch);
					cachedWatches.add(watchIndex, watch);

					store.write(WATCHES_CACHE_KEY, GsonUtil.toJson(cachedWatches));
				}
			});
		}
	}

	/**
	 * Removes the given watch.
	 */
	public void removeWatch(Context context, final int watchID) throws MapiException {
		// Clear the cached watches before removing the watch
		try {
			// get() blocks until the clear has run, including any cache edits queued before it, so
			// the cache is empty before the remove call is sent.
			cacheExecutor.submit(new Runnable() {
				@Override
				public void run() { Store store = Store.Provider.getInstance(context);

									sessionHelper.clearCache(store,
											Arrays.asList(
													NotificationsSettingsClient.WATCHES_CACHE_KEY));
								}}).get();
		} catch (InterruptedException |ExecutionException e) {
			if (e instanceof InterruptedException) {
				// Restores the interrupt flag before wrapping, so code further up can still see
				// the interrupt.
				Thread.currentThread().interrupt();
			}
			MLog.e(e, "Error clearing cache for watches");
			// If clearing fails, the remove call is never sent.
			throw new RuntimeException(e);
		}
		sessionHelper.executeSync(removeWatchCallBuilder
									.withArguments(watchID)
									.build(JSONObject.class));
	}
}
