/*
 * Stores favourites in the zhengdang_favorite table of the database that MyApplication provides.
 * addZDFavourite inserts a row, removeZDFavorite and deleteAll delete rows, isZDFavorite counts
 * the rows for an id, and getMyLiveChannel reads every row back into Content objects. The title is
 * kept in the content column and the section id in item_id. A null Content is ignored by the
 * writers and reported as not a favourite.
 */
package com.torvevo.yyxy.handle;

import android.database.Cursor;

import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.database.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 收藏
 * *** 正当的收藏专用这个数据表
 */
public class FavoriteHandler {

    /**
     * 添加正当收藏
     *
     * @param c Content实体
     */
    public static void addZDFavourite(Content c) {
        // Every row gets the literal type '13'. A null image url or title is stored as SQL NULL.
        if (c != null) {
            String sql = "insert into zhengdang_favorite(id,item_id,img_url,content,type) values(?,?,?,?,'13')";
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            dbHelper.getDatabase().execSQL(sql, new Object[]{c.getId(), String.valueOf(c.getSection_id()),
                    c.getImg_url(), c.getTitle()});
        }
    }

    /**
     * 移除正当收藏
     *
     * @param c Content实体
     */
    public static void removeZDFavorite(Content c) {
        if (c != null) {
            // Deletes every row with that id, so any duplicates inserted earlier all go.
            String sql = "delete from zhengdang_favorite where id=" + c.getId();
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            dbHelper.getDatabase().execSQL(sql);
        }
    }

    /**
     * 是否是正当的收藏
     */
    public static boolean isZDFavorite(Content c) {
        boolean flag = false;
        if (c != null) {
            int countflag = 0;
            SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
            String sql = "select count(*) from zhengdang_favorite where id="
                    + c.getId();
            // count(*) returns a single row, so the loop reads it once; any count above zero means
            // the item is a favourite.
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                countflag = (int) cursor.getLong(0);
            }
            cursor.close();
            if (countflag > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取正当收藏列表
     */
    public static ArrayList<Content> getMyLiveChannel() {
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        String sql = "select * from zhengdang_favorite";
        ArrayList<Content> list = new ArrayList<Content>();
        Cursor cursor = dbHelper.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Content content = new Content();
            // Reverses the column mapping of addZDFavourite, turning item_id back into the section
            // id and content back into the title. The type is read as a string, so rows added by
            // addZDFavourite come back with type "13".
            content.setId(cursor.getInt(cursor.getColumnIndex("id")));
            content.setSection_id(cursor
                    .getString(cursor.getColumnIndex("item_id")));
            content.setImg_url(cursor.getString(cursor
                    .getColumnIndex("img_url")));
            content.setTitle(cursor.getString(cursor.getColumnIndex("content")));
            content.setType(cursor.getString(cursor.getColumnIndex("type")));
            list.add(content);
        }
        cursor.close();
        return list;
    }

    /**
     * 删除所有
     */
    public static void deleteAll() throws Exception {
        // Empties the whole table. The declared exception is passed on for the caller to handle.
        SQLiteOpenHelper dbHelper = MyApplication.getDatabaseHelper();
        String sql = "delete from  zhengdang_favorite";
        dbHelper.getDatabase().execSQL(sql);
    }
}
