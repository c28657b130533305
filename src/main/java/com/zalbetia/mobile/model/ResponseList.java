/*
 * Keeps responses in two places: Response rows through the DAO reached from
 * DatabaseHelper.Instance, and per-response JSON detail strings in a Store under
 * "resp-details-<id>" keys. Saving a batch of JSON responses links them into a chain by adding
 * mm_previous_id and mm_next_id to each one. The last id is kept in SharedPreferences so the next
 * batch continues the chain from it. Methods that change what a list shows then call notifyChange
 * on a URI built from IResponseContract.CONTENT_URI, so observers of that URI reload.
 */
package com.zalbetia.mobile.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.contentprovider.IResponseContract;
import com.zalbetia.mobile.dao.DatabaseHelper;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.log.MLog;

import java.util.List;

import javax.inject.Inject;

public class ResponseList implements IConstants, IResponseList
{
    /**
     * SharedPreferences key for the id of the last response written by saveResponseList; it
     * becomes the back link for the first response of the following batch.
     */
    private static final String KEY_PREVIOUS_ID = "keyPreviousId";
    
    private Context mContext;
    /**
     * Copied as isSocialMediaEnabled into each response JSON saved after it is set; false until
     * setIsSocialMediaEnabled is called.
     */
    private boolean mIsSocialMediaEnabled;

    private final SharedPreferences mSharedPreferences;

    @Inject
    public ResponseList(Application application, SharedPreferences sharedPreferences)
    {
        MLog.d("DI ResponseList()");
        mContext = application.getApplicationContext();
        mSharedPreferences = sharedPreferences;
    }
    
    /*
     * (non-Javadoc)
     * @see com.zalbetia.mobile.model.IResponseList#clearContent()
     */
    public void clearContent()
    {
        MLog.d("DBLOG clearContent calling getResponseDao().deleteAll()");
        DatabaseHelper.Instance.getDaoSession().getResponseDao().deleteAll();
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.zalbetia.mobile.model.IResponseList#clearContentAndListView(java.lang.String)
     */
    public void clearContentAndListView(String columnName)
    {
        MLog.d("DBLOG clearContentAndListView calling getResponseDao().deleteAll()");
        DatabaseHelper.Instance.getDaoSession().getResponseDao().deleteAll();
        // The FILTER_DATA query parameter puts the column name into the notified URI.
        Uri myUri = IResponseContract.CONTENT_URI.buildUpon().appendQueryParameter("FILTER_DATA", columnName).build();
        mContext.getContentResolver().notifyChange(myUri, null);
    }
    
    /*
     * (non-Javadoc)
     * @see com.zalbetia.mobile.model.IResponseList#markResponseAsRead(com.zalbetia.mobile.db.Response)
     */
    public void markResponseAsRead(Response response)
    {
        // The flag is set on the caller's object before the write, so that instance reflects the
        // read state too; insertOrReplaceInTx overwrites any row with the same key.
        response.setRead(true);
        MLog.d("DBLOG markResponseAsRead calling getResponseDao().insertOrReplaceInTx");
        DatabaseHelper.Instance.getDaoSession().getResponseDao().insertOrReplaceInTx(response);
        Uri myUri = IResponseContract.CONTENT_URI.buildUpon()
                .appendQueryParameter(BaseColumns._ID, String.valueOf(response.getId())).build();
        mContext.getContentResolver().notifyChange(myUri, null);
    }
    
    public Response load(long id)
    {
        return DatabaseHelper.Instance.getDaoSession().getResponseDao().load(id);
    }
    
    public void saveResponse(Response response)
    {
        MLog.d("DBLOG saveResponse calling getResponseDao().insertOrReplace");
        DatabaseHelper.Instance.getDaoSession().getResponseDao().insertOrReplace(response);
    }
    
    public void saveResponsesForWebViewResponseForm(List<JsonElement> responses, String columnName)
    {
        // getPreviousId is null on the first save, so that batch's first response gets no back
        // link.
        saveResponseList(getStore(mContext), responses, getPreviousId());
        Uri resultUri = IResponseContract.CONTENT_URI.buildUpon().appendQueryParameter("FILTER_DATA", columnName)
                .build();
        mContext.getContentResolver().notifyChange(resultUri, null);
    }
    
    public void setIsSocialMediaEnabled(boolean isSocialMediaEnabled)
    {
        mIsSocialMediaEnabled = isSocialMediaEnabled;
    }
    
    private Store getStore(Context context)
    {
        return Store.Provider.getInstance(context);
    }
    
    private String addNavigationProperties(JsonObject responseJson, String previousId, String nextId)
    {
        String id = null;
        // A response without an id is left unchanged and yields a null id.
        if (responseJson.has("id"))
        {
            id = responseJson.get("id").getAsString();
            // An existing mm_partial_data value is kept; only a missing one is set to true.
            if (!responseJson.has("mm_partial_data"))
            {
                responseJson.addProperty("mm_partial_data", true);
            }
            if (previousId != null)
            {
                responseJson.addProperty("mm_previous_id", previousId);
            }
            responseJson.addProperty("isSocialMediaEnabled", mIsSocialMediaEnabled);
            if (nextId != null)
            {
                responseJson.addProperty("mm_next_id", nextId);
            }
        }
        return id;
    }
    
    private String detailsKey(String responseId)
    {
        return "resp-details-" + responseId;
    }
    
    /**
     * Adds a forward link to the JSON already stored for previousId; if nothing is stored under
     * that key, nothing is written.
     */
    private void setNextId(Store store, String previousId, String nextId)
    {
        String responseDetailsKey = detailsKey(previousId);
        String responseJsonStr = store.readJson(responseDetailsKey);
        if (!TextUtils.isEmpty(responseJsonStr))
        {
            JsonObject responseJson =
                    GsonUtil.fromJson(responseJsonStr, JsonObject.class);
            responseJson.addProperty("mm_next_id", nextId);
            store.write(responseDetailsKey, responseJson.toString());
        }
    }
    
    /**
     * Writes one response with its links and returns its id as the new previous id; for a null
     * response it writes nothing and returns previousId unchanged, which is how the first loop
     * pass skips writing.
     */
    private String saveResponseJson(Store store, JsonObject responseJson, String previousId, String nextId)
    {
        if (responseJson != null)
        {
            String id = addNavigationProperties(responseJson, previousId, nextId);
            String resJsonStr = responseJson.toString();
            store.write(detailsKey(id), resJsonStr);
            previousId = id;
        }
        return previousId;
    }
    
    private void savePreviousId(String previousId)
    {
        mSharedPreferences.edit().putString(KEY_PREVIOUS_ID, previousId).apply();
    }
    
    private String getPreviousId()
    {
        return mSharedPreferences.getString(KEY_PREVIOUS_ID, null);
    }
    
    /**
     * Each response is written one pass late, once the next id is known. Example with stored
     * previous P and list [A, B]: pass one patches P with mm_next_id A and writes nothing; pass
     * two writes A with previous P and next B; after the loop B is written with previous A and no
     * next, and B becomes the stored previous id.
     */
    private void saveResponseList(Store store, List<JsonElement> responseList, String previousId)
    {
        JsonObject lastResponseJson = null;
        for (JsonElement response : responseList)
        {
            // Non-null elements must be JsonObjects that carry an id, because the cast and
            // getAsString are applied directly.
            String id = response != null ? ((JsonObject)response).get("id").getAsString() : null;
            if (lastResponseJson == null && id != null && previousId != null)
            {
                setNextId(store, previousId, id);
            }
            previousId = saveResponseJson(store, lastResponseJson, previousId, id);
            lastResponseJson = (JsonObject)response;
        }
        // An empty list writes nothing and leaves the stored previous id as it was.
        if (lastResponseJson != null)
        {
            saveResponseJson(store, lastResponseJson, previousId, null);
            savePreviousId(lastResponseJson.get("id").getAsString());
        }
    }
}
