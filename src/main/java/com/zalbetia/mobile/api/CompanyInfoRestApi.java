/*
 * Looks up a company by its base64 id against several base URLs at once and reduces the answers to
 * one result. getCompanyInfo builds a Retrofit client per URL, starts each request on the io
 * scheduler and zips the answers. The zip emits only after every URL has produced a
 * CompanyInfoResult, and it fails if any of them errors. The zip function takes the first success,
 * otherwise an error code. extractDto separately turns a raw Retrofit response into the DTO,
 * reading the error body on non-2xx statuses.
 */
package com.zalbetia.mobile.api;

import com.google.gson.JsonSyntaxException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.dto.CompanyIdInfoWrapperDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.module.NetworkModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

import unnamed.CompanyInfoCallback;

/**
 * Rest call to get info about company using id.
 */
public class CompanyInfoRestApi implements IConstants {

    /**
     * An errorCode of 0 marks a success carrying companyName and url; the error constructor leaves
     * both null.
     */
    public static class CompanyInfoResult {
        public final String companyName;
        public final String url;
        public final int errorCode;

        public CompanyInfoResult(int errorCode) {
            this.errorCode = errorCode;
            this.companyName = null;
            this.url = null;
        }

        public CompanyInfoResult(String companyName, String url) {
            this.errorCode = 0;
            this.companyName = companyName;
            this.url = url;
        }

    }

    public static CompanyIdInfoWrapperDto toCompanyIdInfo(Response<CompanyIdInfoWrapperDto> response) {
        return extractDto(response);
    }

    private static ICompanyInfoRestApi createRestApi(String url) {
        // Each URL gets its own Retrofit instance over the shared OkHttp client from
        // NetworkModule; Retrofit 2 requires the base URL to end in a slash.
        return new Retrofit.Builder().client(NetworkModule.getOKHttpClient()).baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create()) // parse json
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()
                .create(ICompanyInfoRestApi.class);
    }

    private static Observable<CompanyInfoResult> fetchCompanyInfo(final ICompanyInfoRestApi restAdapter,
                                                                  final String companyIdBase64) {
        // Each subscription issues a fresh HTTP request with fixed ak and sv values; delivering
        // its outcome to the subscriber is left to CompanyInfoCallback.
        return Observable.create(new Observable.OnSubscribe<CompanyInfoResult>() {
            @Override
            public void call(Subscriber<? super CompanyInfoResult> subscriber) {
                CompanyInfoCallback callback = new CompanyInfoCallback(subscriber);
                restAdapter.getCompanyIdInfo(companyIdBase64, "mobile", "android_v3").enqueue(callback);
            }
        });
    }


    public static Observable<CompanyInfoResult> getCompanyInfo(List<String> urls, final String companyIdBase64) {
        List<Observable<CompanyInfoResult>> observables = new ArrayList<>();

        for (String baseUrl : urls) {
            Observable<CompanyInfoResult> observable = fetchCompanyInfo(createRestApi(baseUrl), companyIdBase64);
            observable = observable.subscribeOn(Schedulers.io());
            observables.add(observable);
        }
        return Observable.zip(observables, new FuncN<CompanyInfoResult>() {

            @Override
            public CompanyInfoResult call(Object... results) {
                return selectResult(results);
            }

            public CompanyInfoResult selectResult(Object... results) {
                MLog.d("FuncN.call " + results.length);
                // Scans in URL order and stops at the first result with errorCode 0. Otherwise it
                // keeps code 4 over any other code, and failing that the first nonzero code. Codes
                // 2, 4, 3 give an error result with 4; codes 2, 3 give 2; code 3 followed by a
                // success returns the success.
                CompanyInfoResult result = null;
                int errorCode = 0;
                if (results != null) {
                    for (Object res : results) {
                        result = (CompanyInfoResult) res;
                        MLog.d("FuncN.call companyName "
                                + result.companyName + ", errorCode = "
                                + result.errorCode);
                        if (result.errorCode == 0) {
                            break;
                        }
                        if (4 == result.errorCode) {
                            errorCode = result.errorCode;
                        }
                        if (errorCode == 0) {
                            errorCode = result.errorCode;
                        }
                        result = null;
                    }

                    // An empty results array also ends here, giving errorCode 0 with null
                    // companyName and url.
                    if (result == null)
                        result = new CompanyInfoResult(errorCode);
                }
                return result;
            }
        });
    }

    private static CompanyIdInfoWrapperDto extractDto(Response<CompanyIdInfoWrapperDto> response) {
        CompanyIdInfoWrapperDto dto;
        // On a non-2xx status the error body is parsed as the same DTO; a read or JSON failure is
        // logged and yields null.
        if(response.isSuccessful()) {
            dto = response.body();
        } else {
            try {
                dto = GsonUtil.fromJson(response.errorBody()
                        .string(), CompanyIdInfoWrapperDto.class);
            } catch (IOException | JsonSyntaxException e) {
                MLog.d(e, "");
                dto = null;
            }
        }
        return dto;
    }

}
