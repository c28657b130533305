/*
 * Builds loaders and blocking calls for the remote scorecard methods, and keeps the stored
 * scorecard list, rendered report entries and per-scorecard expanded-field lists in step with
 * them. Listing, reloading, reordering and creating all go through loaders keyed on "scorecards",
 * and all but plain listing ask for the cached value to be ignored. Deleting and updating run
 * synchronously through the session helper and then change the store. Store changes the caller
 * must wait for are submitted to one shared single-thread executor and awaited with get(), so they
 * run one at a time in the order submitted.
 */
package com.zalbetia.mobile.content.scorecards;

import android.content.Context;
import android.support.v4.content.Loader;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.base.Supplier;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.zalbetia.common.Utils;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.JSONArrayMapiLoader;
import com.zalbetia.mobile.content.SimpleObjectMapiLoader;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Report;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.model.scorecards.ScorecardMigrationResult;
import com.zalbetia.mobile.support.mapi.MapiCall.CachedMapiCallBuilder;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ScorecardsLoader;

public class ScorecardsClient {
  /**
   * Each public method below adds arguments, caching and a result type to one of these builders
   * before passing the built call to a loader or to the session helper.
   */
  private static final MapiCallBuilder listScorecardsCall = new MapiCallBuilder().call("listScoreCards");
  private static final MapiCallBuilder getUpdatedScorecardCall = new MapiCallBuilder().call("getUpdatedScorecard");
  private static final MapiCallBuilder renderScorecardCall = new MapiCallBuilder().call("renderScoreCard");
  private static final MapiCallBuilder reorderScorecardsCall = new MapiCallBuilder().call("reorderScoreCards");
  private static final MapiCallBuilder deleteScorecardCall = new MapiCallBuilder().call("deleteScoreCard");
  private static final MapiCallBuilder createScorecardCall = new MapiCallBuilder().call("createScoreCard");
  private static final MapiCallBuilder updateScorecardCall = new MapiCallBuilder().call("updateScoreCard");
  private static final MapiCallBuilder getQuestionsCall = new MapiCallBuilder().call("getQuestions");
  private static final MapiCallBuilder getFilterSetCall = new MapiCallBuilder().call("getFilterSetForModule");
  private static final MapiCallBuilder getScorecardCall = new MapiCallBuilder().call("getScorecard");
  /**
   * Report entries are stored as this prefix plus the report id, so report 15 uses the key
   * "scorecard-report-15".
   */
  private static final String SCORECARD_REPORT_PREFIX = "scorecard-report-";
  /**
   * Gson type used to read and write each expanded-field entry as a JSON array of strings.
   */
  private static final Type scorecardListType = new TypeToken<List<String>>() {}.getType();
  /**
   * Gives each key of the multimap in getExpandedFields its own ArrayList, so a key's values keep
   * insertion order and duplicates.
   */
  private static final Supplier<List<String>> stringListSupplier = new Supplier<List<String>>() {
    @Override
    public List<String> get() {
      return Lists.newArrayList();
    }
  };
  /**
   * Shared by all instances, and its single thread means submitted store changes never overlap.
   */
  static ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Set by the public constructor or by member injection; the no-argument constructor leaves it
   * null until injected.
   */
  @Inject
  ISessionHelper mSessionHelper;

  public ScorecardsClient(ISessionHelper sessionHelper) {
    this.mSessionHelper = sessionHelper;
  }

  private ScorecardsClient() { }

  public JSONArrayMapiLoader<Scorecard> createScorecardsListLoader(Context context, String email) {
    return new ScorecardsLoader(context,
        listScorecardsCall.cached().withKey("scorecards").build(JSONArray.class), email);
  }

  /**
   * Cached under the scorecard's report key, which updateScorecardInDb and invalidateCache clear
   * when that scorecard changes or is deleted.
   */
  public SimpleObjectMapiLoader<Report> renderScorecard(Context context, int reportId) {
    return new SimpleObjectMapiLoader<>(context, renderScorecardCall.withArguments(reportId)
        .cached().withKey(buildReportKey(reportId)).build(Report.class));
  }

  /**
   * Same call and key as the list loader, but it ignores the cached value and first clears the
   * stored report entries by passing their key prefix.
   */
  public JSONArrayMapiLoader<Scorecard> createReloadScorecardsLoader(Context context) {
    return new JSONArrayMapiLoader<Scorecard>(context,
        listScorecardsCall.cached().withKey("scorecards").ignoreCached().build(JSONArray.class), Scorecard.class) {
      @Override
      protected List<Scorecard> doLoad() throws JSONException, MapiException {
        // Drop all cached scorecard reports before reloading the list
        try {
          final Store store = getStore(getContext());
          // get() blocks the loader thread until the clear has run on the executor, so the list is
          // fetched only after it; failures are logged and rethrown unchecked, and an interrupt
          // also restores the thread's interrupt flag first.
          executor.submit(new Runnable() {
            @Override
            public void run() {
              mSessionHelper.clearCache(store, Arrays.asList(SCORECARD_REPORT_PREFIX));
            }
          }).get();
        } catch(InterruptedException | ExecutionException e) {
          if (e instanceof InterruptedException) {
            Thread.currentThread().interrupt();
          }
          MLog.e(e, "Error clearing cache for scorecards");
          throw new RuntimeException(e);
        }

        return super.doLoad();
      }
    };
  }

  public JSONArrayMapiLoader<Scorecard> createReorderScorecardsLoader(Context context,
      int[] scorecardIds, String email) {
    // Ids keep their array order, so {3, 1, 2} becomes [3,1,2], sent with a null second argument;
    // the reply goes under the "scorecards" key.
    JSONArray ids = new JSONArray();
    for (int id : scorecardIds) {
      ids.put(id);
    }
    return new ScorecardsLoader(context, reorderScorecardsCall.withArguments(ids, null)
        .cached().withKey("scorecards").ignoreCached().build(JSONArray.class), email);
  }

  public void deleteScorecard(Context context, Scorecard scorecard) throws MapiException {
    MLog.d("deleteScorecard id = %d", scorecard.getId());
    // The stored list and this scorecard's report entry are cleared before the remote delete, so
    // they are gone even if the delete then throws.
    invalidateCache(context, scorecard.getId());
    mSessionHelper.executeSync(deleteScorecardCall.withArguments(scorecard.getId()).build(Void.class));
  }

  public Loader<LoaderResult<List<Scorecard>>> createCreateScorecardsLoader(Context context,
      String reportType, List<String> expandedFields, int duplicateScorecard, String email) {
    // expandedFields is sent as a JSON array and duplicateScorecard is passed through unchanged;
    // the cached list is not read first.
    return new ScorecardsLoader(context, createScorecardCall
        .withArguments(reportType, new JSONArray(expandedFields), duplicateScorecard).cached()
        .withKey("scorecards").ignoreCached().build(JSONArray.class), email);
  }

  /**
   * Replaces one scorecard in the stored list and drops its rendered report, blocking until done;
   * a null scorecard does nothing.
   */
  public void updateScorecardInDb(final Context context, final Scorecard scorecard) {
    if (scorecard == null) {
      return;
    }
    
    try {
      executor.submit(new Runnable() {
        @Override
        public void run() {
          Store store = getStore(context);
          List<Scorecard> scorecards = GsonUtil.fromJson(store.readJson("scorecards"), new TypeToken<List<Scorecard>>() {}.getType());
          // Nothing is stored under "scorecards" yet, so there is nothing to patch.
          if (scorecards == null) {
            return;
          }
          // Matches by id only; if no stored scorecard has that id, the store is left untouched.
          Optional<Scorecard> scorToUpdate = FluentIterable.from(scorecards)
              .firstMatch(new Predicate<Scorecard>() {
            @Override
            public boolean apply(Scorecard input) {
              return input.getId() == scorecard.getId();
            }
          });
          if (scorToUpdate.isPresent()) {
            // The old report entry is cleared so the next render for this scorecard is not served
            // from the cache.
            mSessionHelper.clearCache(store, Arrays.asList(getReportKey(scorecard.getId())));
            // Replacing in place keeps the list's order before it is written back whole.
            scorecards.set(scorecards.indexOf(scorToUpdate.get()), scorecard);
            store.write("scorecards", GsonUtil.toJson(scorecards, new TypeToken<List<Scorecard>>() {}.getType()));
          }
        }
      }).get();
    } catch(InterruptedException | ExecutionException e) {
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      MLog.e(e, "Error updating cache for scorecards");
      throw new RuntimeException(e);
    }
  }

  /**
   * What updateScorecardInDb writes is the Scorecard the server returns, not the arguments given
   * here.
   */
  public void updateScorecard(Context context, int scorecardId, String name,
      List<String> expandedFields) throws MapiException {
    updateScorecardInDb(context, mSessionHelper.executeSync(
        updateScorecardCall.withArguments(scorecardId, name, new JSONArray(expandedFields))
            .build(Scorecard.class)));
  }

  public ScorecardMigrationResult migrateScorecard(Context context, int scorecardId) throws MapiException {
    return mSessionHelper.executeSync(
        getUpdatedScorecardCall.withArguments(scorecardId).silent().build(ScorecardMigrationResult.class));
  }

  /**
   * Clears both the stored list and one report entry, waiting on the shared executor like the
   * other store changes, with the same error handling.
   */
  private void invalidateCache(final Context context, final int scorecardId) {
    try {
      executor.submit(new Runnable() {
        @Override
        public void run() {
          Store store = getStore(context);
          mSessionHelper.clearCache(store, Arrays.asList("scorecards", getReportKey(scorecardId)));
        }
      }).get();
    } catch(InterruptedException | ExecutionException e) {
      if (e instanceof InterruptedException) {
        Thread.currentThread().interrupt();
      }
      MLog.e(e, "Error updating cache for scorecards");
      throw new RuntimeException(e);
    }
  }

  /**
   * The module name is the enum constant lowercased; this call is not cached.
   */
  public Loader<LoaderResult<JsonObject>> createQuestionsLoader(Context context, String reportType, List<String> expandedFields) {
    return new SimpleObjectMapiLoader<>(context,
        getQuestionsCall.withArguments(ExpressModule.SCORECARDS.name().toLowerCase(), reportType, new JSONArray(expandedFields)).build(JsonObject.class));
  }

  /**
   * Only the id of the given scorecard is sent, and the call is not cached.
   */
  public Loader<LoaderResult<Scorecard>> getScorecardLoader(Context context, Scorecard scorecard) {
    return new SimpleObjectMapiLoader<>(context,
        getScorecardCall.withArguments(scorecard.getId()).build(Scorecard.class));
  }

  /**
   * @param ignoreCache If true, the cached value is ignored.
   * @return Loader that gives the default scorecard filter.
   */
  public Loader<LoaderResult<FilterSet>> createDefaultScorecardFilterLoader(Context context, boolean ignoreCache) {
    CachedMapiCallBuilder cacheableCall = getFilterSetCall
        .withArguments(ExpressModule.SCORECARDS.name().toLowerCase(), null, 1)
        .cached()
        .withKey("scorecard-default-filter");
    // ignoreCached is applied to the same builder before build, and only when asked.
    if (ignoreCache) {
      cacheableCall.ignoreCached();
    }
    return new SimpleObjectMapiLoader<>(context, cacheableCall.build(FilterSet.class));
  }

  /**
   * Rebuilds a map from scorecard id to expanded fields out of every entry readMany returns for
   * the base key, and returns null when that read gives null.
   */
  public Multimap<Integer, String> getExpandedFields(Context context) {
    MLog.d("getExpandedFields");
    Store store = Store.Provider.getInstance(context);
    Map<String, String> jsonMap = store.readMany("scorecards-expanded-fields", true);
    if (jsonMap == null) {
      return null;
    }

    Multimap<Integer, String> ret = Multimaps.newListMultimap(
        Maps.<Integer, Collection<String>>newHashMap(), stringListSupplier);
    for (Map.Entry<String, String> entry : jsonMap.entrySet()) {
      List<String> expandedFields = Utils
          .uncheckedCast(GsonUtil.fromJson(entry.getValue(), scorecardListType));
      // An entry keyed "scorecards-expanded-fields42" holding ["a","b"] adds a and b under 42.
      ret.putAll(parseExpandedFieldsId(entry.getKey()), expandedFields);
    }
    return ret;
  }

  /**
   * Returns without waiting for the write; id 7 with ["x"] stores ["x"] as JSON under
   * "scorecards-expanded-fields7".
   */
  public void storeFieldState(Context context, int scorecardId, Collection<String> expandedFields) {
    MLog.d("storeFieldState");
    Store store = getStore(context);
    store.writeAsync(expandedFieldsKey(scorecardId),
        GsonUtil.toJson(expandedFields, scorecardListType));
  }

  private String expandedFieldsKey(Integer scorecardId) {
    return String.format("%s%s", "scorecards-expanded-fields", scorecardId);
  }

  /**
   * Reverses expandedFieldsKey: the text after the base key is the id. A key equal to the base
   * gives -1, and a non-numeric suffix makes parseInt throw NumberFormatException.
   */
  private Integer parseExpandedFieldsId(String key) {
    String segment = key.substring("scorecards-expanded-fields".length());
    return !Strings.isNullOrEmpty(segment) ? Integer.parseInt(segment) : -1;
  }

  /**
   * Builds the same key as buildReportKey; updateScorecardInDb and invalidateCache use it to clear
   * one report entry.
   */
  public static String getReportKey(final int reportId) {
    return SCORECARD_REPORT_PREFIX + reportId;
  }

  private static String buildReportKey(final int reportId) {
    return SCORECARD_REPORT_PREFIX + reportId;
  }

  private static Store getStore(Context context) {
    return Store.Provider.getInstance(context);
  }
}
