/*
 * Works with cached survey response details stored under "resp-details-" plus the response id. One
 * method runs a survey action on the server synchronously, with an optional note. The other flags
 * the locally stored details as partial data by rewriting their stored JSON.
 */
package com.zalbetia.mobile.content.responses;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.Throwables;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.dto.SurveyDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiCall.CachedMapiCallBuilder;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponsesClient implements IConstants {

	private static final MapiCallBuilder executeActionCall = new MapiCallBuilder().call("executeActionFn");
	
	public void executeSurveyAction(final Context context, final String rid, String actionId, String note) throws MapiException {
		final ExpressSession session = ExpressSession.Provider.getInstance(context);
		JSONObject params = new JSONObject();
		try {
			// putOpt leaves out a null note, so params may be empty.
			params.putOpt("note", note);
			String responseKey = "resp-details-" + rid;
			CachedMapiCallBuilder builder = executeActionCall.withArguments(rid, actionId, params).cached().withKey(responseKey);
			// The call is keyed with the same cache key that markSurveyAsPartial reads. It is
			// marked ignoreCached, then executed on the calling thread.
			MapiCall call = builder.ignoreCached().build(JSONObject.class);
			session.executeSync(call);
		} catch (JSONException e) {
			MLog.e(e, "Error updating cache for responses");
			// The checked JSONException is logged and rethrown unchecked; a MapiException from
			// executeSync passes through as declared.
			throw Throwables.propagate(e);
		}
	}

	public static void markSurveyAsPartial(final Context context, final long rid) {
		final Store s = Store.Provider.getInstance(context);
		final String key = "resp-details-" + rid;
		String json = s.readJson(key);
		// When no JSON is stored for this id, or it is empty, the method changes nothing.
		if (!TextUtils.isEmpty(json)) {
			SurveyDto survey = GsonUtil.fromJson(json, SurveyDto.class);
			survey.setIsMMPartialData(true);
			json = GsonUtil.toJson(survey);
			s.write(key, json, null);
		}
	}

}
