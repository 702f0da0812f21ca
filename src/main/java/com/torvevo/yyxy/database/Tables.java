/*
 * Holds the table and column names as constants and builds the CREATE TABLE statements for the app
 * database. createTable runs these statements in a fixed order when the helper creates the file.
 * HistoryService and ZjgUserVoteDAO build their SQL from these names. Renaming a table or column
 * therefore means changing the strings those classes use too, such as the history columns read by
 * name and the literal user_vote.
 */
package com.torvevo.yyxy.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tables
{
    /**
     * Primary key name for the weather, news, history and shake tables. As an autoincrement key it
     * grows with insertion order, and HistoryService.queryAll relies on that when sorting.
     */
    public static final String FIELD_ID = "_id";
    private static String Tag = "database.Tables";
    
    // 表名
    public static String TABLE_WEATHER = "weather";// 天气表

    
    /** 数据库创建Table表语句 **/
    public static void createTable(SQLiteDatabase db)
    {
        // All statements share one try block. If one fails, the later tables are not created, and
        // the exception is only printed, so the caller never sees it.
        try
        {
            Log.v(Tag, "开始创建表！！！");
            db.execSQL(getTableLoadSQL());
            db.execSQL(getNewsTableSQL());
            db.execSQL(getWeatherTableSQL());
            db.execSQL(getHouseTableSQL());
            db.execSQL(getHisTableSQL());
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_VOTE
    				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "voteid VARCHAR(20)"
    				+ ");");
            db.execSQL(getTableChannelSQL());
            db.execSQL(getTableZDSQL());
            db.execSQL(getHouseHistoryTableSQL());
    		// Plain CREATE TABLE without IF NOT EXISTS, like the two house tables. It succeeds
    		// only where the table is absent, as in onCreate or after onUpgrade has dropped it.
    		String create_live_appointment_table = "CREATE TABLE " + LIVE_APPOINTMENT + " ("
    				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + " channel_id INTEGER,"
    				+ " channel_name VARCHAR(100), channel_img_url VARCHAR(100),"
    				+ " channel_play_url VARCHAR(100), program_title VARCHAR(100),"
    				+ " program_start_time BIGINT)";
    		db.execSQL(create_live_appointment_table);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void dropAllTable(SQLiteDatabase db)
    {
        try
        {
            Log.v(Tag, "删除所有表！！！");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    /** 软件内部数据库主表相关 **/
    //下载
    public static final String TABLE_LOAD_ID = "downloadinfoId";				   //字段
    public static final String TABLE_LOAD_PID = "progrmId";
    public static final String TABLE_LOAD_NAME = "downloadinfo";             //数据库表名
    public static final String TABLE_LOAD_TITLE = "titleid";
    public static final String TABLE_LOAD_LOADURL = "loadurl";
    public static final String TABLE_LOAD_FILEURL = "fileurl";
    public static final String TABLE_LOAD_LOCALName = "localname";
    public static final String TABLE_LOAD_STARTPOS = "startPos";
    public static final String TABLE_LOAD_ENDPOS = "endPos";
    public static final String TABLE_LOAD_TYPE = "loadtype";
    public static final String TABLE_LOAD_STATE = "loadstate";
    public static final String TABLE_LOAD_PIC = "progrmImage";
    public static String getTableLoadSQL()
    {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS " + TABLE_LOAD_NAME;
        sql += " ( ";
        // The column definitions follow their own order, not the order of the constants; progrmId
        // comes after loadstate.
        sql += TABLE_LOAD_ID+" INTEGER primary key AutoIncrement,";
        sql += TABLE_LOAD_TITLE+" TEXT,";
        sql += TABLE_LOAD_LOADURL+" TEXT,";
        sql += TABLE_LOAD_FILEURL+" TEXT,";
        sql += TABLE_LOAD_LOCALName+" TEXT,";
        sql += TABLE_LOAD_STARTPOS+" INTEGER,";
        sql += TABLE_LOAD_ENDPOS+" INTEGER,";
        sql += TABLE_LOAD_TYPE+" INTEGER,";
        sql += TABLE_LOAD_STATE+" INTEGER,";
        sql += TABLE_LOAD_PID+" INTEGER,";
        sql += TABLE_LOAD_PIC+" TEXT";
        sql += " ) ";
        Log.v(Tag, sql);
        return sql;
    }
    
         // 天气表
       public static String getWeatherTableSQL(){
    	   // cityid, name and enname are literal column names, with no constants behind them.
    	   return "CREATE TABLE IF NOT EXISTS " +TABLE_WEATHER+"("+FIELD_ID+" INTEGER primary key AutoIncrement,cityid INTEGER,name VARCHAR(50),enname VARCHAR(50))";
       }
     // 房源信息表
    public static final String  TABLE_NAME_HOUSE = "house";
    public static final String TABLE_HOUSE_HISTROY = "househisrecord";
    public static String getHouseTableSQL(){
	   // Same column layout as getHouseHistoryTableSQL; only the table name differs, so a new
	   // column has to be added to both.
	   String sql="Create table " +TABLE_NAME_HOUSE+
			"(_id integer primary key autoincrement," +
			"houseid varchar(100)," +
			"title varchar(100)," +
			"img varchar(200)," +
			"bigimg varchar(200)," +
			"longitude double," +
			"latitude double," +
			"intro varchar(500)," +
			"telephone varchar(100)," +
			"price varchar(50)," +
			"state integer," +
			"type integer" +
			");";
	   return sql;
   }
    public static String getHouseHistoryTableSQL(){
 	   String sql="Create table " +Tables.TABLE_HOUSE_HISTROY+
 			"(_id integer primary key autoincrement," +
 			"houseid varchar(100)," +
 			"title varchar(100)," +
 			"img varchar(200)," +
 			"bigimg varchar(200)," +
 			"longitude double," +
 			"latitude double," +
 			"intro varchar(500)," +
 			"telephone varchar(100)," +
 			"price varchar(50)," +
 			"state integer," +
 			"type integer" +
 			");";
 	   return sql;
    }

	// 频道管理表名
	public static final String TABLE_CHANNEL_NAME = "channelInfo"; 
	public static final String TABLE_CHANNEL_ID = "id"; 
	public static final String TABLE_CHANNEL_EDITABLE = "editable"; 
	public static final String TABLE_CHANNEL_SORTABLE = "sortable"; 
	public static final String TABLE_CHANNEL_MINE_SORT = "mineSort"; 
	public static final String TABLE_CHANNEL_TYPE = "type"; 

	public static String getTableChannelSQL() {
		String sql = "";
		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL_NAME;
		sql += " ( ";
		// The channel key is named id rather than _id.
		sql += TABLE_CHANNEL_ID + " INTEGER primary key AutoIncrement,";
		sql += TABLE_CHANNEL_EDITABLE + " INTEGER,";
		sql += TABLE_CHANNEL_SORTABLE + " INTEGER,";
		sql += TABLE_CHANNEL_MINE_SORT + " INTEGER,";
		sql += TABLE_CHANNEL_TYPE + " INTEGER";
		sql += " ) ";
		Log.v(Tag, sql);
		return sql;
	}
    // 新媒体投票表
    public static final String TABLE_VOTE = "user_vote"; // 表名
    public static final String TABLE_NEWS = "yyxynews";//新闻表名
    //事务处理
    public static final String TABLE_ZD_FAVORITE = "zhengdang_favorite"; //表名
  	public static final String TABLE_ZD_ID = "id"; 
  	public static final String TABLE_ZD_ITEM_ID = "item_id"; 
  	public static final String TABLE_ZD_IMG = "img_url"; 
  	public static final String TABLE_ZD_CONTENT = "content"; 
  	public static final String TABLE_ZD_TYPE = "type";
  	public static String getTableZDSQL() {
  		String sql = "";
  		sql += "CREATE TABLE IF NOT EXISTS " + TABLE_ZD_FAVORITE;
  		sql += " ( ";
  		sql += TABLE_ZD_ID + " INTEGER primary key AutoIncrement,";
  		sql += TABLE_ZD_ITEM_ID + " INTEGER,";
  		sql += TABLE_ZD_IMG + " TEXT,";
  		sql += TABLE_ZD_CONTENT + " TEXT,";
  		// type is TEXT here, while the channel table stores its type as INTEGER.
  		sql += TABLE_ZD_TYPE + " TEXT";
  		sql += " ) ";
  		Log.v(Tag, sql);
  		return sql;
  	}
    //新闻
	public static final String TABLE_HISTROY = "hisrecord";//新闻浏览记录

    public static String getNewsTableSQL()
    {
        return "CREATE TABLE IF NOT EXISTS " +TABLE_NEWS+
                "("+FIELD_ID+" INTEGER primary key AutoIncrement,"+
                "newsid INTEGER,"+
                "title VARCHAR(100),"+
                "type INTEGER,"+
                "type_id INTEGER,"+
                "imageurl VARCHAR(50))";
    }
    public static String getHisTableSQL()
    {
        // Extends the news table layout with section_id, time and location, which HistoryService
        // writes and reads by these exact names.
        return "CREATE TABLE IF NOT EXISTS " +TABLE_HISTROY+
                "("+FIELD_ID+" INTEGER primary key AutoIncrement,"+
                "newsid INTEGER,"+
                "section_id INTEGER,"+
                "title VARCHAR(100),"+
                "time VARCHAR(100),"+
                "location VARCHAR(100),"+
                "type INTEGER,"+
                "type_id INTEGER,"+
                "imageurl VARCHAR(50))";
    }
    /************摇一摇**********/
    public static final String TABLE_ACTIVE_BOUND = "Taiactiveshake";
    public static final String USER_ID = "userid";
    public static final String IICKETNUMBER = "ticketnumber";
    public static final String SEATNUMBER = "seatnumber";
    public static final String CODE_ID = "codeid";
    public static final String ACTIVITY_ID = "activityid";
    public static final String FLAGBOUND = "bound";
    public static String getActiveShakeTableSQlS (){
    	// The seatnumber column is defined last, after bound, unlike the declaration order of the
    	// constants.
    	return "CREATE TABLE IF NOT EXISTS " +TABLE_ACTIVE_BOUND + "(" +FIELD_ID + " INTEGER primary key AutoIncrement,"
    			+USER_ID +" INTEGER,"
    			+IICKETNUMBER + " VARCHAR(100),"
    			+CODE_ID+" INTEGER,"
    			+ACTIVITY_ID+ " INTEGER,"
    			+FLAGBOUND +" INTEGER,"
    			+SEATNUMBER +" VARCHAR(100) "
    			+")";
    }
    
    /*****预约直播********/
	public static final String LIVE_APPOINTMENT = "liveAppointment";
    
    
}
