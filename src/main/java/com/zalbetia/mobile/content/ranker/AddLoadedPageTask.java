/*
 * Records one page index in the stored list of loaded ranker pages. It reads the list, appends the
 * page only when it is absent, and writes the list back as JSON under the loadPages key. It runs
 * on RankerClient's single-thread executor, so this read, change and write never interleaves with
 * the other page tasks there.
 */
package com.zalbetia.mobile.content.ranker;

import android.content.Context;

import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.model.Store;

import java.util.List;

import unnamed.RankerStoreKey;

public final class AddLoadedPageTask implements Runnable {
    final Context context;
    final Integer page;

    AddLoadedPageTask(Context context, Integer page) {
        this.context = context;
        this.page = page;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void run() {
        List loadedPages = RankerClient.readLoadedPages(context);
        // A page that is already listed is skipped, so no duplicate is stored and no write
        // happens.
        if(!loadedPages.contains(page)) {
            loadedPages.add(page);
            Store instance = Store.Provider.getInstance(context);
            instance.write(RankerStoreKey.loadPages.getKey(), GsonUtil.toJson(loadedPages, RankerStoreKey.loadPages.getType()));
        }
    }
}
