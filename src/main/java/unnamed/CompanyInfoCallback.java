/*
 * Bridges a Retrofit company-info request into an Rx subscriber. Every path ends in onCompleted,
 * and all but the certificate-pinning failure emit one CompanyInfoResult first. A body without an
 * error code yields the company name with the request URL. Any other response yields its HTTP
 * status code. A pinning failure is posted on the event bus instead of being emitted, and other
 * failures emit a fixed code.
 */
package unnamed;

import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.api.CompanyInfoRestApi;
import com.zalbetia.mobile.common.NetworkUtil;
import com.zalbetia.mobile.dto.CompanyIdInfoWrapperDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.BusProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;

public class CompanyInfoCallback implements Callback<CompanyIdInfoWrapperDto> {

  private final Subscriber<? super CompanyInfoRestApi.CompanyInfoResult> subscriber;

  public CompanyInfoCallback(Subscriber<? super CompanyInfoRestApi.CompanyInfoResult> subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  public void onResponse(Call<CompanyIdInfoWrapperDto> call, Response<CompanyIdInfoWrapperDto> response) {
    MLog.d("GetCompanyInfoCallback.success");

    final CompanyIdInfoWrapperDto dto = CompanyInfoRestApi.toCompanyIdInfo(response);
    // A parsed body that carries an error code takes the same status-code branch as a missing
    // body.
    if (dto != null && dto.getErrorCode() == null) {
      final String companyName = dto.getCompanyIdInfo().getCompanyName();
      // The result carries the URL of the request that was actually sent.
      final String url = call.request().url().toString();
      MLog.d("GetCompanyInfoCallback Next: company name = %s, urs = %s", companyName, url);
      CompanyInfoRestApi.CompanyInfoResult result = new CompanyInfoRestApi.CompanyInfoResult(companyName, url);
      subscriber.onNext(result);
      subscriber.onCompleted();
    } else {
      MLog.d("GetCompanyInfoCallback Next: " + response.message());
      subscriber.onNext(new CompanyInfoRestApi.CompanyInfoResult(response.code()));
      subscriber.onCompleted();
    }
  }

  @Override
  public void onFailure(Call<CompanyIdInfoWrapperDto> call, Throwable t) {
    MLog.d("GetCompanyInfoCallback.failure error " + t.getMessage());
    // The check looks at the cause of t, not at t itself. On a match the error is wrapped as a
    // no-connection exception and posted to the bus, so the subscriber gets no onNext, only the
    // onCompleted below.
    if (NetworkUtil.isCertificatePinningException(t.getCause())) {
      MapiException.NetworkErrorException exception = (MapiException.NetworkErrorException)
              ApiErrorCode.NETWORK_ERROR.createException("SSHHandhsakeException", t.getCause());
      MapiException.NoConnectionNetworkException noConnectionNetworkException =
              MapiException.NoConnectionNetworkException.wrap(exception);
      BusProvider.INSTANCE.getBus().post(noConnectionNetworkException);
    } else {
      subscriber.onNext(new CompanyInfoRestApi.CompanyInfoResult(4));
    }
    // Runs after both branches, so the subscriber's stream terminates on every failure.
    subscriber.onCompleted();
  }
}
