/*
 * Tests three stores against Robolectric's SQLite. The app's helper must create each listed table.
 * The draft store must keep one record through create, update, fetch and delete. The reservation
 * DAO must find entries by channel and start time and list them earliest first. Each test builds
 * its own helper or DAO from the application context.
 */
package com.torvevo.yyxy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.torvevo.yyxy.appoint.AppointDao;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.view.baoliao.db.DatabaseUtil;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void appDatabaseCreatesItsTables() {
        SQLiteDatabase db = new SQLiteOpenHelper(RuntimeEnvironment.getApplication()).getDatabase();
        for (String table : new String[] {Tables.TABLE_HISTROY, Tables.TABLE_NEWS, Tables.TABLE_ZD_FAVORITE, Tables.LIVE_APPOINTMENT, Tables.TABLE_LOAD_NAME, Tables.TABLE_CHANNEL_NAME}) {
            // A missing table counts 0, and the assertion message names that table.
            Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] {table});
            c.moveToFirst();
            assertEquals(table, 1, c.getInt(0));
            c.close();
        }
    }

    @Test
    public void draftIsStoredUpdatedAndDeleted() {
        DatabaseUtil drafts = new DatabaseUtil(RuntimeEnvironment.getApplication()).open();
        long id = drafts.createBaoLiao("t", "2026-12-16", "addr", "msg", 114.0, 38.0, "1", "7", "u", "nick", "a.jpg", "", "", "");
        assertTrue(drafts.updateBaoliao((int) id, "t2", "2026-12-17", "addr", "msg", 114.0, 38.0, "1", "7", "u", "nick", "a.jpg", "", "", ""));
        Cursor c = drafts.fetchBaoliao(id);
        assertEquals("t2", c.getString(c.getColumnIndex(DatabaseUtil.KEY_TITLE)));
        c.close();
        assertTrue(drafts.deleteCBaoliao(id));
        // The only draft is already deleted, so deleting all removes nothing and reports false.
        assertFalse(drafts.deleteAllCBaoliao());
        drafts.close();
    }

    @Test
    public void reservationsAreFoundByChannelAndStartAndListedEarliestFirst() {
        AppointDao dao = new AppointDao(RuntimeEnvironment.getApplication());
        Reservation late = new Reservation(), early = new Reservation();
        late.setChannelId(3);
        late.setTitle("晚间新闻");
        late.setTime(2000L);
        early.setChannelId(3);
        early.setTitle("早间新闻");
        early.setTime(1000L);
        // The later reservation goes in first, so an early title at index 0 shows queryAll sorts
        // by time, not by insertion.
        int lateId = (int) dao.insert(late);
        dao.insert(early);
        assertEquals(1, dao.getCount(3, 2000L));
        assertEquals(0, dao.getCount(4, 2000L));
        assertEquals("晚间新闻", dao.qull_Content(3, 2000L).getTitle());
        assertEquals("早间新闻", dao.queryAll().get(0).getTitle());
        dao.deleteById(lateId);
        // Once no row matches channel 3 at 2000, qull_id gives -1.
        assertEquals(-1, dao.qull_id(3, 2000L));
        dao.deleteAll();
        assertTrue(dao.queryAll().isEmpty());
    }
}
