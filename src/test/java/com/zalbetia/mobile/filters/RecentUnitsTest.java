/*
 * Checks the ordering and capping rules of UnitsClient.recordUnitSelection without any UI: a
 * proxied ISessionHelper fixes the workspace, thirteen selections of twelve distinct units are
 * recorded, and the list stored under the workspace's key is decoded with Gson and compared as
 * key-times-count strings. The helpers build plain unit nodes and read a stored list back.
 */
package com.zalbetia.mobile.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.common.reflect.TypeToken;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.content.units.UnitsClient;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.units.RecentUnitTreeNode;
import com.zalbetia.mobile.model.units.UnitTreeNode;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * How the unit picker keeps recent units (UnitsClient.recordUnitSelection): per workspace, the
 * most used first, a new unit before older ones of the same count, at most ten.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentUnitsTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void mostUsedFirstNewestFirstAmongEqualsAtMostTen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The proxy answers only getCurrentWorkspaceName, with retail; every other call on it
        // returns null.
        ISessionHelper session = (ISessionHelper) Proxy.newProxyInstance(ISessionHelper.class.getClassLoader(),
                new Class<?>[] {ISessionHelper.class},
                (proxy, m, args) -> "getCurrentWorkspaceName".equals(m.getName()) ? "retail" : null);
        UnitsClient units = new UnitsClient(session);
        units.recordUnitSelection(app, unit("u0"));
        for (int i = 1; i <= 10; i++)
            units.recordUnitSelection(app, unit("u" + i));
        // Trace: u0 to u10 are eleven units at count one, more than ten; u5 then rises to count
        // two and u11 enters at count one ahead of the older ones, so the oldest single-use units
        // u0 and u1 are the ones left out of the ten expected.
        units.recordUnitSelection(app, unit("u5"));
        units.recordUnitSelection(app, unit("u11"));

        // the client records on its own worker, one selection after the other
        Harness.waitUntil("the last selection stored", () -> String.valueOf(
                Store.Provider.getInstance(app).readJson("recent-units-retail")).contains("u11"));
        List<RecentUnitTreeNode> kept = stored(app, "recent-units-retail");
        List<String> keys = new ArrayList<>();
        // Each entry becomes key x usage count, e.g. u5x2, so one string comparison checks order,
        // counts and the cap of ten together.
        for (RecentUnitTreeNode n : kept)
            keys.add(n.getKey() + "x" + n.getUsageCount());
        assertEquals("[u5x2, u11x1, u10x1, u9x1, u8x1, u7x1, u6x1, u4x1, u3x1, u2x1]", keys.toString());
        // Nothing is stored under another workspace's key, so the key carries the workspace name.
        assertNull(stored(app, "recent-units-hotels"));
    }

    /**
     * Every test unit hangs under the same single path element, All Stores.
     */
    private static UnitTreeNode unit(String key) {
        return new UnitTreeNode(key, "Unit " + key, new String[] {"All Stores"}, UnitTreeNode.NodeType.UNIT);
    }

    private static List<RecentUnitTreeNode> stored(Application app, String key) {
        // The anonymous TypeToken subclass keeps the generic List element type for Gson to decode
        // into.
        return GsonUtil.fromJson(Store.Provider.getInstance(app).readJson(key), new TypeToken<List<RecentUnitTreeNode>>() {}.getType());
    }
}
