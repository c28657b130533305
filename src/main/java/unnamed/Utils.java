/*
 * Static helpers. isNetworkConnected checks for an active connection. Other helpers save and read
 * the property id, token parts and inactivity time in PreferenceStore under fixed keys. The rest
 * give a random percent and an MD5 hex digest.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.jalsanex.nebulacxsdk.PreferenceStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Utils {
	
	/**
	 * Needs a non-null context. It returns false when there is no active network at all.
	 */
	static boolean isNetworkConnected(Context context) {
	    ConnectivityManager cm =
	            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	 
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    return activeNetwork != null &&
	                          activeNetwork.isConnected();
	}


    /**
     * @return isSuccess
     */
    public static boolean validateAndSavePropertyId(Context context, int propertyId) {
        NebulaLog.log("Utils | validateAndSaveToken | propertyId: " + propertyId, 40);
        boolean isValid = false;
        // Only positive ids are stored. The getter returns -1 when nothing has been saved.
        if (context != null && propertyId > 0) {
            PreferenceStore.setInt(context, "nebulacxsdk.key.propertyID", propertyId);
            isValid = true;
        } else {
            NebulaLog.log("Utils | validateAndSavePropertyId failed, propertyId: " + propertyId, 40);
        }
        return isValid;
    }

    public static int getPropertyId(Context context) {
        return PreferenceStore.getInt(context, "nebulacxsdk.key.propertyID", -1);
    }


    /**
     * @return isSuccess
     */
    public static boolean validateAndSaveToken(Context context, String token) {
        NebulaLog.log("Utils | validateAndSaveToken | token: " + token, 40);
        boolean isValid = false;
        if (context != null && !TextUtils.isEmpty(token)) {
            try {
                // The raw token is saved before decoding. It therefore stays saved even when
                // decoding or splitting fails and the method returns false.
                PreferenceStore.setString(context, "nebulacxsdk.key.token.rawString", token);
                String decodedToken = RotatedBase64Decoder.decode(token);
                // The limit of 2 keeps every later "::" in the second part, so "a::b::c" splits
                // into "a" and "b::c". With no "::", parts has one element, and parts[1] throws,
                // which the catch below turns into a false result.
                String[] parts = decodedToken.split("::", 2);
                String subdomain = parts[0];
                String uniqueId = parts[1];
                PreferenceStore.setString(context, "nebulacxsdk.key.token.subdomain", subdomain);
                PreferenceStore.setString(context, "nebulacxsdk.key.token.uniqueId", uniqueId);
                isValid = true;

                NebulaLog.log("Utils | validateAndSaveToken | domain: " + subdomain, 40);
                NebulaLog.log("Utils | validateAndSaveToken | uniqueId: " + uniqueId, 40);

            } catch (Exception e) {
                NebulaLog.log("Utils | validateAndSaveToken failed with exception: " + e, 40);
            }

        } else {
            NebulaLog.log("Utils | validateAndSaveToken failed, token: " + token, 40);
        }

        return isValid;
    }

    public static String getToken(Context context) {
        // Returns an empty string when no token has been stored.
        return PreferenceStore.getString(context, "nebulacxsdk.key.token.rawString", "");
    }

    public static String getSubdomain(Context context) {
        return PreferenceStore.getString(context, "nebulacxsdk.key.token.subdomain", "");
    }

    public static void saveInactivityTime(Context context, int time) {
        PreferenceStore.setInt(context, "nebulacxsdk.key.inactivityTime", time);
    }


    static int randomPercent() {
		// Returns a value from 0 to 99 inclusive.
		return new Random().nextInt(100);
	}
	

	static String md5(String value) {
	    try {
	     MessageDigest md = MessageDigest.getInstance("MD5");
	     // The string is turned into bytes with the platform default charset.
	     md.update(value.getBytes());
	     byte[] digest = md.digest();
	     StringBuffer sb = new StringBuffer();
	     for (int i = 0; i < digest.length; i++) {
	      // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. So byte
	      // 0x0a becomes "10a" and then "0a", and the 16 bytes give 32 characters.
	      sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
	     }
	     return sb.toString();
	    } catch (NoSuchAlgorithmException e) {
	     e.printStackTrace();
	    }
	    // When MD5 is not available, the input comes back unchanged.
	    return value;
	}
}
