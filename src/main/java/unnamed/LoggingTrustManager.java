/*
 * Wraps another X509TrustManager, logging the issuer and subject of every certificate in a chain
 * at info level before handing the same chain to the delegate. The delegate alone decides
 * acceptance: its CertificateException propagates unchanged, and getAcceptedIssuers returns its
 * result as is.
 */
package unnamed;

import com.zalbetia.mobile.log.MLog;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.X509TrustManager;

/**
 * Implementation of {@link X509TrustManager} that logs the Certificate chain before using
 * the wrapped {@link X509TrustManager}.
 */
public class LoggingTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public LoggingTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String typeOfAuthentication)
            throws CertificateException {

        // Logging runs before the delegate check, so a chain that is then rejected is still
        // recorded.
        for (X509Certificate crt : chain) {
            MLog.i("ClientTrusted Certificates: Issuer: "
                            + formatIssuer(crt)
                            + "\n Subject: "
                            + formatSubject(crt)
            );
        }

        // Any CertificateException thrown here reaches the caller unchanged.
        delegate.checkClientTrusted(chain, typeOfAuthentication);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String typeOfAuthentication)
            throws CertificateException {
        for (X509Certificate crt : chain) {
            MLog.i("ServerTrusted Certificates: Issuer: "
                            + formatIssuer(crt)
                            + "\n Subject: "
                            + formatSubject(crt));
        }

        delegate.checkServerTrusted(chain,typeOfAuthentication);
    }

    /**
     * Locale.US keeps the formatting independent of the device locale, and both the DN and the
     * X500Principal forms of the issuer are printed.
     */
    private String formatIssuer(X509Certificate crt) {
        return String.format(
                Locale.US, "DN: %s - Principal: %s",
                crt.getIssuerDN(),
                crt.getIssuerX500Principal()
        );
    }

    /**
     * Prints the same two forms for the subject.
     */
    private String formatSubject(X509Certificate crt) {
        return String.format(
                Locale.US, "Subject DN: %s - Subject Principal: %s",
                crt.getSubjectDN(),
                crt.getSubjectX500Principal()
        );
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
