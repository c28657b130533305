/*
 * Forwards app-level API calls to the injected adapter as express requests. Each call turns its
 * typed arguments into a JSON-style params array with toExpressParams. Most calls then send that
 * array with the current session's API key, language, app version, platform, company and
 * workspace, plus the fixed strings "Mobile" and "android_v3". Calls that read the session return
 * null when no session helper was injected, and the jsapi calls pass their arguments straight
 * through. processServerError logs a server error and, for code 8, posts a session-expired event
 * on the shared bus.
 */
package com.zalbetia.mobile.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalbetia.mobile.common.IApiStatusCodes;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.dto.ExpressResponseDto;
import com.zalbetia.mobile.dto.GetLastResponsesExpressResponseDto;
import com.zalbetia.mobile.dto.GetResponseFormExpressDto;
import com.zalbetia.mobile.dto.GetScorecardExpressResponseDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import org.json.JSONObject;

import javax.inject.Inject;

import rx.Observable;

/**
 * Holds no mutable state of its own, and each session-based call reads the session again, so later
 * session changes reach the next request.
 */
public class ZalbetiaRestApi implements IZalbetiaRestApi, IApiStatusCodes, IConstants {

	@NonNull
	private final IZalbetiaRestApiAdapter restApiAdapter;

	/**
	 * When null, each call that reads the injected helper returns null instead of an Observable,
	 * so callers must null-check before subscribing.
	 */
	@Nullable
	private final ISessionHelper sessionHelper;

	@Inject
	public ZalbetiaRestApi(@NonNull final IZalbetiaRestApiAdapter restApiAdapter,
						   @Nullable final ISessionHelper sessionHelper) {
		MLog.d("DI ZalbetiaRestApi()");

		this.restApiAdapter = restApiAdapter;
		this.sessionHelper = sessionHelper;
	}

	@Override
	public Observable<Void> respondToSocialMedia(final String socialMessageId, final String message, final int socialType) {
		// Example: ("m1", "thanks") gives ["m1","thanks"]; the message is quoted and escaped as a
		// JSON string, so quotes or newlines in it stay inside the one element.
		final String params = toExpressParams(socialMessageId, message);

		// Null here means no request is made at all; callers get no Observable to subscribe to.
		if (sessionHelper == null) {
			return null;
		}
		Session session = sessionHelper.getSession();
		return restApiAdapter.respondToSocialMedia("respondToSM",
				params,
				session.getApiKey(),
				session.getLanguage(),
				session.getApplicationVersion(),
				"Mobile",
				session.getPlatform(),
				session.getCompany(),
				session.getWorkspace(),
				"android_v3");
	}

	@Override
	public Observable<GetLastResponsesExpressResponseDto> getLastResponsesForObservable(String observableId,
																						int startIndex,
																						int endIndex,
																						int sortMethod,
																						String searchFilter) {
		if (sessionHelper == null) {
			return null;
		}
		Session session = sessionHelper.getSession();

		// Argument order fixes the array positions the server reads, e.g. ("o1", 0, 20, 1, null)
		// gives ["o1",0,20,1,null], with a null filter sent as JSON null.
		final String params = toExpressParams(observableId,
				startIndex,
				endIndex,
				sortMethod,
				searchFilter);

		return restApiAdapter.getLastResponsesForObservable("getLastResponsesFn",
				params,
				session.getApiKey(),
				session.getLanguage(),
				session.getApplicationVersion(),
				"Mobile",
				session.getPlatform(),
				session.getCompany(),
				session.getWorkspace(),
				"android_v3");
	}

    @Override
    public Observable<GetScorecardExpressResponseDto> getScorecard(String scorecardId) {
        if (sessionHelper != null) {
            Session session = sessionHelper.getSession();
            // A null scorecardId is still sent, as [null].
            final String params = toExpressParams(scorecardId);

            return restApiAdapter.getScorecard("getScorecard",
                    params,
                    session.getApiKey(),
                    session.getLanguage(),
                    session.getApplicationVersion(),
                    "Mobile",
                    session.getPlatform(),
                    session.getCompany(),
                    session.getWorkspace(),
                    "android_v3");
        }
        return null;
    }

    @Override
	public Observable<GetResponseFormExpressDto> getResponseFormObservable(final Long surveyId) {
		// The Long is boxed, so it matches the Long branch, e.g. 42 gives [42]. This request
		// carries only the method name, params and "android_v3", with none of the session fields.
		final String params = toExpressParams(surveyId);

		return restApiAdapter.getReponseFormObservable("getResponseFormFn",
				params,
				"android_v3");
	}

	@Override
	public Observable<MobileConfigExpressResponseDto> getMobileConfig(@NonNull final ISessionHelper sessionHelper) {
		final Session session = sessionHelper.getSession();

		// "[]" is the same empty array toExpressParams builds from no arguments.
		return restApiAdapter.getMobileConfig("getMobileConfig",
				"[]",
				session.getApiKey(),
				session.getLanguage(),
				session.getApplicationVersion(),
				"Mobile",
				session.getPlatform(),
				session.getCompany(),
				session.getWorkspace(),
				"android_v3");
	}

	@Override
	public Observable<ExpressResponseDto> postJsapiExecWithScriptKeyForObservable(@NonNull final String method, @NonNull final String data, @NonNull final String scriptKey, @NonNull final String params) {
		// No session fields are added here; whatever method, data, script key and params the
		// caller gives go to the adapter unchanged.
		return restApiAdapter.postJsapiExecWithScriptKeyForObservable(method, data, scriptKey, params);
	}

	@Override
	public Observable<ExpressResponseDto> postJsapiExecWithScriptKeyForObservable(@NonNull final String method, @NonNull final String data, @NonNull final String scriptKey) {
		return restApiAdapter.postJsapiExecWithScriptKeyForObservable(method, data, scriptKey);
	}

	@Override
	public Observable<ExpressResponseDto> postJsapiExecForObservable(@NonNull final String method, @NonNull final String data, @NonNull final String scriptKey, @NonNull final String params) {
		return restApiAdapter.postJsapiExecForObservable(method, data, scriptKey, params);
	}

	@Override
	public Observable<ExpressResponseDto> postJsapiExecForObservable(@NonNull final String method, @NonNull final String data, @NonNull final String scriptKey) {
		return restApiAdapter.postJsapiExecForObservable(method, data, scriptKey);
	}

	/**
	 * Static, so any caller can report an error without an instance; the event is posted on the
	 * caller's thread.
	 */
	public static void processServerError(String api,
										  int errorCode,
										  String errorMessage) {

		MLog.d("NETLOG processServerError apiName = %s, errorCode = %d, errorMessage = %s",
				api, errorCode, errorMessage);

		// error code 8: session expired
		if (8 == errorCode) {
			// Only code 8 leads to an event; every other code is only logged.
			BusProvider.INSTANCE.getBus().post(ExpressSession.SessionExpiredEvent.Instance);
		}
	}

	/**
	 * Builds a JSON-style array for the express "params" argument. For example, ("abc", 0, 20, 1,
	 * null) gives ["abc",0,20,1,null], and no arguments give "[]". Strings are quoted and escaped
	 * as JSON strings. Any type other than String, null, the boxed primitives or Character throws
	 * IllegalArgumentException.
	 */
	private static String toExpressParams(final Object... params) {
		// index counts elements seen so far, so a comma goes before every element except the
		// first: three params give "a,b,c" inside the brackets.
		int index = 0;
		StringBuilder sb = new StringBuilder("[");
		for (Object param: params) {
			index++;

			if (index > 1) {
				sb.append(',');
			}

			if (param == null) {
				sb.append("null");
				continue;
			}

			if (param instanceof String) {
				// JSONObject.quote adds the surrounding quotes and escapes, e.g. a"b becomes
				// "a\"b".
				sb.append(JSONObject.quote((String) param));
				continue;
			}

			if (param instanceof Byte ||
				param instanceof Short ||
				param instanceof Integer ||
				param instanceof Long ||
				param instanceof Float ||
				param instanceof Double ||
				param instanceof Character ||
				param instanceof Boolean) {

				// Numbers and booleans are appended through their toString, e.g. 20 gives 20 and
				// true gives true.
				sb.append(param);
				continue;
			}

			// Anything else, such as a List or a Date, stops the whole build, so no partial params
			// string is ever returned.
			throw new IllegalArgumentException(String.format("type %s not supported as express param", param.getClass().getSimpleName()));
		}
		sb.append(']');

		return sb.toString();
	}

}
