/*
 * Loads a JSONArray through the base MAPI loader and keeps an int id, returned unchanged by
 * getContentId, to tie the result to its content.
 */
package unnamed;

import android.content.Context;

import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.support.mapi.MapiCall;

import org.json.JSONArray;

public class IdJsonArrayLoader extends SimpleObjectMapiLoader<JSONArray> {
    private final int id;

    public IdJsonArrayLoader(Context context, MapiCall<JSONArray> mapiCall, int id) {
        super(context, mapiCall);
        this.id = id;
    }

    public int getContentId() {
        return id;
    }
}
