/*
 * Holds the install id and session ids. The constructor loads the UUID persisted in preferences,
 * or generates a prefixed one and stores it. rotateSession derives a new session id from that UUID
 * and the current time and keeps the previous id. Both session ids are null until rotateSession is
 * first called.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jalsanex.nebulacxsdk.PreferenceStore;

import java.util.UUID;

/**
 * Id Generator Service
 */
public class IdGeneratorService {
    private String uuid;
    private String sessionId;
    private String previousSessionId;

    public IdGeneratorService(Context context){
        initUuid(context);
    }

    private void initUuid(Context context) {
        uuid = PreferenceStore.getString(context, "nebulacxsdk.key.uuid", "");
        if (TextUtils.isEmpty(uuid)){
            uuid = "Nebula_" + UUID.randomUUID().toString();
            PreferenceStore.setString(context, "nebulacxsdk.key.uuid", uuid);
            NebulaLog.log("IdGeneratorService | init | New UUID generated: " + this.uuid, 40);
        } else {
            NebulaLog.log("IdGeneratorService | init | Existing UUID loaded: " + this.uuid, 40);
        }
    }


    void rotateSession() {
        //rotate session logic
        previousSessionId = sessionId;
        // Two rotations within the same millisecond hash the same input and so give the same id.
        sessionId = Utils.md5("Nebula_session_id_" + getUuid() + "_" + System.currentTimeMillis());
    }


    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    String getPreviousSessionId() {
        return previousSessionId;
    }
}
