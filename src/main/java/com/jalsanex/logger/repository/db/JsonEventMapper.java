/*
 * Maps events to the JSON text stored in the event_data column and rebuilds events from that text.
 * Serializing uses the event's own toJsonString. Parsing builds a FormEvent that carries the row
 * id, so the repository can later delete the row by that id.
 */
package com.jalsanex.logger.repository.db;

import com.jalsanex.logger.events.EventPayload;
import com.jalsanex.logger.events.EventSource;
import com.jalsanex.logger.events.FormEvent;
import com.jalsanex.logger.events.InvitationAttributes;
import com.jalsanex.logger.events.MetadataAttributes;
import com.jalsanex.a.logging.Logger;
import com.jalsanex.logger.repository.EventMapper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventMapper implements EventMapper<EventPayload> {

    @Override
    public String toJson(EventPayload obj) {
        String s;

        try {
            s = obj.toJsonString();
        } catch (Exception e) {
            Logger.debug("EventMapper | fromObject | Error:  " + e.getMessage());
            s = "{}";
        }

        return s;
    }

    @Override
    public EventPayload toEvent(int id, String json) {
        // Every rebuilt event is a FormEvent with source Sdk, whatever event_type was stored; only
        // the id and the attributes come from the row.
        EventPayload event = new FormEvent(id, EventSource.Sdk);
        try {
            JSONObject obj = new JSONObject(json);

            Iterator<String> i = obj.keys();

            while (i.hasNext()) {
                // Two keys get typed nested objects; every other key is copied as the raw value
                // org.json holds, such as a String, Number, Boolean, JSONObject or JSONArray.
                String key = i.next();

                if (key.equals("metadata_attributes")) {
                    JSONObject attrs = obj.getJSONObject("metadata_attributes");

                    MetadataAttributes na = new MetadataAttributes();
                    // getString throws when a field is missing, which jumps to the catch below:
                    // the loop stops and any keys not yet visited are lost.
                    na.setSessionId(attrs.getString("nebula_session_id"));
                    na.setPropertyId(attrs.getString("nebula_property_id"));
                    na.setOsName(attrs.getString("nebula_OS_name"));
                    na.setSdkVersion(attrs.getString("nebula_sdk_version"));
                    na.setOsVersion(attrs.getString("nebula_os_version"));
                    na.setAppVersion(attrs.getString("nebula_app_version"));
                    na.setAppId(attrs.getString("nebula_app_id"));
                    na.setDeviceId(attrs.getString("nebula_device_id"));
                    na.setDeviceModel(attrs.getString("nebula_device_model"));
                    event.putNestedAttribute("metadata_attributes", na);
                }

                else if (key.equals("invitation_attributes")) {
                    InvitationAttributes itr = new InvitationAttributes();

                    JSONObject iCustomParamsObj = obj.getJSONObject("invitation_attributes");
                    itr.setPercentage(iCustomParamsObj.getString("nebula_percentage"));
                    itr.setNumOfSessions(iCustomParamsObj.getString("nebula_num_of_sessions"));
                    itr.setLastDeclineTimestamp(iCustomParamsObj.getString("nebula_last_decline_timestamp"));
                    itr.setLastSubmitTimestamp(iCustomParamsObj.getString("nebula_last_submit_timestamp"));
                    itr.setTimeInForeground(iCustomParamsObj.getString("nebula_time_in_foreground"));
                    itr.setCustomParamRuleEval(iCustomParamsObj.getString("nebula_custom_param_rule_eval"));

                    event.putNestedAttribute("invitation_attributes", itr);
                } else {
                    event.putAttribute(key, obj.get(key));
                }
            }
        } catch (JSONException e) {
            // A parse error does not fail the call; the event is returned, never null, with
            // whatever attributes were added before the error.
            Logger.debug("EventMapper | toObject | Error:  " + e.getMessage());
        }

        Logger.debug("EventMapper | toObject | " + event.toString());

        return event;
    }

}
