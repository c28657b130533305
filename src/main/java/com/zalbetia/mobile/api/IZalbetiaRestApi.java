/*
 * Declares the app's remote calls as RxJava Observables: social media replies, script executions,
 * response forms, last responses, mobile config and scorecards.
 */
package com.zalbetia.mobile.api;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.dto.ExpressResponseDto;
import com.zalbetia.mobile.dto.GetLastResponsesExpressResponseDto;
import com.zalbetia.mobile.dto.GetResponseFormExpressDto;
import com.zalbetia.mobile.dto.GetScorecardExpressResponseDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;

import rx.Observable;

/**
 * Callers pass only the values that vary per call. Unlike IZalbetiaRestApiAdapter, no API key,
 * version, company or service-version arguments appear here.
 */
public interface IZalbetiaRestApi {

    Observable<Void> respondToSocialMedia(String workspace, String responseContent, int possibilityIndex);
    /**
     * The two overloads of each exec method differ only by an added locale argument.
     */
    Observable<ExpressResponseDto> postJsapiExecForObservable(String workspace,
                                                              String commandScriptKey,
                                                              String commandParams);


    Observable<ExpressResponseDto> postJsapiExecForObservable(String workspace,
                                                              String commandScriptKey,
                                                              String commandParams,
                                                              String locale);

    Observable<ExpressResponseDto> postJsapiExecWithScriptKeyForObservable(String workspace,
                                                                           String commandScriptKey,
                                                                           String commandParams);


    Observable<ExpressResponseDto> postJsapiExecWithScriptKeyForObservable(String workspace,
                                                                           String commandScriptKey,
                                                                           String commandParams,
                                                                           String locale);

    /**
     * The adapter's counterpart is spelled getReponseFormObservable.
     */
    Observable<GetResponseFormExpressDto> getResponseFormObservable(Long formId);
    /**
     * Takes the paging values pageSize and pageFrom, a monthsAgo window and a locale code
     * alongside the module workspace.
     */
    Observable<GetLastResponsesExpressResponseDto> getLastResponsesForObservable(String moduleWorkspaceId, int pageSize, int pageFrom, int monthsAgo, String localeCode);
    /**
     * Takes a session helper in place of a workspace.
     */
    Observable<MobileConfigExpressResponseDto> getMobileConfig(ISessionHelper sessionHelper);

    Observable<GetScorecardExpressResponseDto> getScorecard(String workspaceId);
}
