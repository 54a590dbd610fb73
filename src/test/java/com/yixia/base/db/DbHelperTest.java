package com.yixia.base.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.yixia.base.BaseApp;
import com.yixia.deliver.PODeliverCache;
import com.yixia.deliver.helper.DeliverHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's database opens whatever version an earlier or later build left on the device,
 * and its tables work afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void olderAndNewerDatabasesOpenAndKeepWorking() throws Exception {
        SQLiteDatabase db = DbHelper.getInstance(BaseApp.getAppContext()).getWritableDatabase();

        // A newer build's database (version 3) is opened by this one (version 2).
        db.setVersion(3);
        assertEquals(2, new DbHelper(BaseApp.getAppContext()).getWritableDatabase().getVersion());

        // An older build's database (version 1) is upgraded.
        db.setVersion(1);
        assertEquals(2, new DbHelper(BaseApp.getAppContext()).getWritableDatabase().getVersion());

        DeliverHelper.saveInCache("k", "{}", 5);
        DeliverCacheDao dao = new DeliverCacheDao(PODeliverCache.class);
        assertEquals("k", dao.queryByType(5).get(0).getKey());
    }
}
