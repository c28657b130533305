/*
 * Reads the stored list of loaded page indexes on RankerClient's executor thread. A caller that
 * waits on the returned Future therefore sees the list only after every add or reload task queued
 * before it has run.
 */
package com.zalbetia.mobile.content.ranker;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

class LoadLoadedPagesTask implements Callable {

    final RankerClient owner;
    final Context context;

    LoadLoadedPagesTask(RankerClient owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Object call() throws Exception {
        return loadLoadedPages();
    }

    public List<Integer> loadLoadedPages() throws Exception {
        return RankerClient.readLoadedPages(context);
    }
}
