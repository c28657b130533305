/*
 * Retrofit declarations for the raw requests: every method POSTs form-encoded fields to the exec
 * path. The methods differ only in the script key and params values they send, the extra fields
 * they declare and the DTO the body is converted into. Unlike IZalbetiaRestApi, the longer methods
 * also carry api key, language, version, app id, platform, company and workspace fields. Field
 * names come from the nested Constants, and each result is adapted to an RxJava Observable.
 */
package com.zalbetia.mobile.api;

import com.zalbetia.mobile.dto.ExpressResponseDto;
import com.zalbetia.mobile.dto.GetLastResponsesExpressResponseDto;
import com.zalbetia.mobile.dto.GetResponseFormExpressDto;
import com.zalbetia.mobile.dto.GetScorecardExpressResponseDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface IZalbetiaRestApiAdapter {

  /**
   * The Void result means the response body is discarded, so only completion or an error reaches
   * subscribers.
   */
  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<Void> respondToSocialMedia(@Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey, @Field(Constants.PATH_PARAM_PARAMS) String params, @Field(Constants.PATH_PARAM_APIKEY) String apikey, @Field(Constants.PATH_PARAM_LC) String lc,
                                        @Field(Constants.PATH_PARAM_VERSION) String v, @Field(Constants.PATH_PARAM_AI) String ai, @Field(Constants.PATH_PARAM_PLATFORM) String platform,
                                        @Field(Constants.PATH_PARAM_COMPANY) String company, @Field(Constants.PATH_PARAM_WORKSPACE) String workspace, @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);

  /**
   * Sends only script key, params and service version; the overload below adds a workspace field.
   */
  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<ExpressResponseDto> postJsapiExecForObservable(
      @Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
      @Field(Constants.PATH_PARAM_PARAMS) String params,
      @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);

  /**
   * Declares the same fields as postJsapiExecForObservable; the two differ only in name.
   */
  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<ExpressResponseDto> postJsapiExecWithScriptKeyForObservable(
      @Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
      @Field(Constants.PATH_PARAM_PARAMS) String params,
      @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);

  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<ExpressResponseDto> postJsapiExecForObservable(
      @Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
      @Field(Constants.PATH_PARAM_PARAMS) String params,
      @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv,
      @Field(Constants.PATH_PARAM_WORKSPACE) String workspace);

  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<ExpressResponseDto> postJsapiExecWithScriptKeyForObservable(
      @Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
      @Field(Constants.PATH_PARAM_PARAMS) String params,
      @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv,
      @Field(Constants.PATH_PARAM_WORKSPACE) String workspace);

  /**
   * Sends only script key, params and service version, and converts the body into
   * GetResponseFormExpressDto.
   */
  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<GetResponseFormExpressDto> getReponseFormObservable(@Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
                                                                 @Field(Constants.PATH_PARAM_PARAMS) String params,
                                                                 @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);


  /**
   * getMobileConfig and getScorecard below declare the same ten fields and differ only in the DTO
   * they produce.
   */
  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<GetLastResponsesExpressResponseDto> getLastResponsesForObservable(
    @Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
    @Field(Constants.PATH_PARAM_PARAMS) String params,
    @Field(Constants.PATH_PARAM_APIKEY) String apiKey,
    @Field(Constants.PATH_PARAM_LC) String languageCode,
    @Field(Constants.PATH_PARAM_VERSION) String version,
    @Field(Constants.PATH_PARAM_AI) String appId,
    @Field(Constants.PATH_PARAM_PLATFORM) String platform,
    @Field(Constants.PATH_PARAM_COMPANY) String company,
    @Field(Constants.PATH_PARAM_WORKSPACE) String workspace,
    @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);

  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<MobileConfigExpressResponseDto> getMobileConfig(@Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
                                                             @Field(Constants.PATH_PARAM_PARAMS) String params,
                                                             @Field(Constants.PATH_PARAM_APIKEY) String apiKey,
                                                             @Field(Constants.PATH_PARAM_LC) String languageCode,
                                                             @Field(Constants.PATH_PARAM_VERSION) String version,
                                                             @Field(Constants.PATH_PARAM_AI) String appId,
                                                             @Field(Constants.PATH_PARAM_PLATFORM) String platform,
                                                             @Field(Constants.PATH_PARAM_COMPANY) String company,
                                                             @Field(Constants.PATH_PARAM_WORKSPACE) String workspace,
                                                             @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);

  @FormUrlEncoded
  @POST(Constants.PATH_API_EXEC)
  Observable<GetScorecardExpressResponseDto> getScorecard (@Field(Constants.PATH_PARAM_SCRIPT_KEY) String scriptKey,
                                                               @Field(Constants.PATH_PARAM_PARAMS) String params,
                                                               @Field(Constants.PATH_PARAM_APIKEY) String apiKey,
                                                               @Field(Constants.PATH_PARAM_LC) String languageCode,
                                                               @Field(Constants.PATH_PARAM_VERSION) String version,
                                                               @Field(Constants.PATH_PARAM_AI) String appId,
                                                               @Field(Constants.PATH_PARAM_PLATFORM) String platform,
                                                               @Field(Constants.PATH_PARAM_COMPANY) String company,
                                                               @Field(Constants.PATH_PARAM_WORKSPACE) String workspace,
                                                               @Field(Constants.PATH_PARAM_SERVICE_VERSION) String sv);

  /**
   * Annotation values must be compile-time constants, which these interface fields are; despite
   * the PATH_ prefix, all but PATH_API_EXEC are used as form field names.
   */
  interface Constants {
  String PATH_PARAM_SCRIPT_KEY = "scriptKey";
  String PATH_PARAM_PARAMS = "params";
  String PATH_PARAM_SERVICE_VERSION = "sv";
  String PATH_PARAM_APIKEY = "apikey";
  String PATH_PARAM_LC = "lc";
  String PATH_PARAM_VERSION = "v";
  String PATH_PARAM_AI = "ai";
  String PATH_PARAM_PLATFORM = "p";
  String PATH_PARAM_COMPANY = "company";
  String PATH_PARAM_WORKSPACE = "workspace";

  /**
   * Relative, with no leading slash, so Retrofit resolves it under the base URL's path, whereas
   * "/.jsapi/info" starts from the host root.
   */
  String PATH_API_EXEC = ".jsapi/exec";
}
}
