/*
 * Resets ranker paging state on the executor thread. It optionally resets the owning client's
 * workspace sticky keys, then overwrites the stored loaded-pages list with an empty JSON list.
 */
package com.zalbetia.mobile.content.ranker;

import android.content.Context;

import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.model.Store;

import java.util.ArrayList;

import unnamed.RankerStoreKey;

class ReloadTask implements Runnable {
    final RankerClient owner;
    final boolean clearKeys;
    final Context context;

    ReloadTask(RankerClient owner, boolean clearKeys, Context context) {
        this.owner = owner;
        this.clearKeys = clearKeys;
        this.context = context;
    }

    @Override
    public void run() {
        if (clearKeys) {
            owner.clearStickyKeys(context);
        }
        Store instance = Store.Provider.getInstance(context);
        // Writing an empty list keeps the key present, so the next readLoadedPagesList parses an
        // empty list and page adds start over from it.
        ArrayList<Object> listPages = new ArrayList<Object>();
        instance.write(RankerStoreKey.loadPages.getKey(), GsonUtil.toJson(listPages, RankerStoreKey.loadPages.getType()));
    }
}
