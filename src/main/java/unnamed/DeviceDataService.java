/*
 * Builds and persists a map of device and app attributes. On construction it first tries to reload
 * the JSON saved in preferences. Only when nothing usable is found does it collect fresh values
 * and save them, so the values, the device ID included, stay fixed across launches while that
 * preference remains. Callers read single values with getData or the whole map as a JSONObject.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.jalsanex.nebulacxsdk.PreferenceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataService {

    /**
     * After a restore, this holds whatever keys were saved, not necessarily the ones
     * fillDeviceData writes.
     */
    private Map<String, String> data = new HashMap<>();

    public DeviceDataService(Context context) {
        initData(context);
    }

    private void initData(Context context) {
        // A saved string that fails to parse counts as not restored, so freshly collected data
        // replaces it.
        boolean dataRestored = restoreData(context);
        if (!dataRestored) {
            fillDeviceData(context);
            saveData(context);
        }
    }

    public String getData(String key) {
        return data.get(key);
    }

    public JSONObject getDataAsJsonObject() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                NebulaLog.log("DeviceDataService | getDataAsJsonObject | Issue on create json object: " + e.getMessage(), 40);
                e.printStackTrace();
            }
        }
        return jsonObject;
    }


    /**
     * IdGeneratorService must already be registered in ServiceRegistry under that name before the
     * first run with no saved data.
     */
    private void fillDeviceData(Context context) {
        data.put("osType", "Android");
        data.put("sdkVersion", "1.0");
        data.put("osVersion", initOsVersion());
        data.put("appVersion", getAppVersion(context));
        data.put("appId", getAppId(context));
        data.put("deviceModel", getDeviceModel());
        IdGeneratorService idGeneratorService = (IdGeneratorService) ServiceRegistry.lookup("IdGeneratorService");
        data.put("deviceId", idGeneratorService.getUuid());
    }

    /**
     * Starts from Build.VERSION.RELEASE and replaces it with the text between "Android " and the
     * next semicolon in the http.agent property when that pattern matches. For an agent containing
     * "(Linux; U; Android 9; Pixel)", the result is "9". A missing property makes matcher throw,
     * and the catch keeps the release value.
     */
    private String initOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        Matcher m = null;
        try {
            String sysGetProperty = System.getProperty("http.agent");
            // The lazy group stops at the first semicolon after "Android ", not the last one.
            Pattern p = Pattern.compile("Android (.*?)\\;");
            m = p.matcher(sysGetProperty);
            if (m.find()) {
                NebulaLog.log("DeviceDataService | initOsVersion: " + m.group(1), 40);
                osVersion = m.group(1);
            }

        } catch (Exception e) {
            NebulaLog.log("DeviceDataService | initOsVersion failed, exception: " + e, 40);
        }
        return osVersion;
    }

    private String getAppVersion(Context context) {
        String result = "";
        PackageInfo pInfo;
        try {
            // Flag 0 asks for no extra package details, since only versionName is used. A lookup
            // failure leaves the empty string.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            NebulaLog.log("DeviceDataService | getAppVersion | Get app version failed, exception: " + e, 40);
        }

        return result;
    }

    /**
     * Avoids naming the maker twice. Maker "Google" with model "Pixel 4" gives "Google Pixel 4",
     * and maker "samsung" with model "samsung SM-G" gives "Samsung SM-G". The prefix test is
     * case-sensitive.
     */
    private String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeModel(model);
        } else {
            return capitalizeModel(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace, and copies every other
     * character unchanged. "lg g6 plus" becomes "Lg G6 Plus". A digit after a space keeps the flag
     * set, so "x 2a" becomes "X 2A". Null or empty input is returned as is.
     */
    private String capitalizeModel(String model) {
        if (!TextUtils.isEmpty(model)) {
            char[] arr = model.toCharArray();
            boolean capitalizeNext = true;
            StringBuilder phrase = new StringBuilder();
            for (char c : arr) {
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase.append(Character.toUpperCase(c));
                    capitalizeNext = false;
                    continue;
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
            model = phrase.toString();
        }
        return model;
    }

    private String getAppId(Context context) {
        return (context != null) ? context.getPackageName() : null;
    }

    /**
     * Writes the seven known keys as one JSON string under a single preference key. A null value
     * leaves its key out of the JSON.
     */
    private void saveData(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("osType", data.get("osType"));
            jsonObject.put("sdkVersion", data.get("sdkVersion"));
            jsonObject.put("osVersion", data.get("osVersion"));
            jsonObject.put("appVersion", data.get("appVersion"));
            jsonObject.put("appId", data.get("appId"));
            jsonObject.put("deviceId", data.get("deviceId"));
            jsonObject.put("deviceModel", data.get("deviceModel"));
            PreferenceStore.setString(context, "nebulacxsdk.key.deviceData", jsonObject.toString());
            NebulaLog.log("DeviceDataService | saveData | Device ata was saved", 40);
        } catch (JSONException e) {
            NebulaLog.log("DeviceDataService | saveData | Error on save data: " + e.getMessage(), 40);
        }
    }

    private boolean restoreData(Context context) {
        try {
            // The default "" means nothing was saved, which leads to a return of false.
            String result = PreferenceStore.getString(context, "nebulacxsdk.key.deviceData", "");

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);

                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (jsonObject.has(key)) {
                        // Every saved key is copied back whatever its name, and getString turns
                        // non-string JSON values into text.
                        data.put(key, jsonObject.getString(key));
                    }
                }

                return true;
            }

        } catch (Exception e) {
            NebulaLog.log("restoreData | getDeviceData | failed, exception: " + e, 40);
        }
        return false;
    }

}
