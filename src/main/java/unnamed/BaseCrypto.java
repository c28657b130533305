/*
 * Base for string ciphers taking an hmac argument; subclasses set the key, and getEncodedKey
 * returns it encoded through CryptoUtil, or null while unset.
 */
package unnamed;

import com.zalbetia.mobile.common.security.CryptoUtil;

import javax.crypto.SecretKey;

public abstract class BaseCrypto {
	protected SecretKey key;

	protected BaseCrypto() {}

	public abstract String encrypt(String data, String hmac);
	public abstract String decrypt(String data, String hmac);

	protected String getEncodedKey() {
		return key == null ? null : CryptoUtil.encode(key.getEncoded());
	}
}
