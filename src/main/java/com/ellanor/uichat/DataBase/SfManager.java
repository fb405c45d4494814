/*
 * Keeps community feed items in one SQLite table, Comutable, inside the shared database file, and
 * reads them back as display items. getInstance hands out one shared manager that opens the
 * writable database once through the cached helper. creatable must run before add or any query,
 * since the helper itself makes no tables. add writes DSfItem rows in a transaction, finalldata
 * and getpgdata rebuild SfItem objects by id list or by ten-row page, the update methods change
 * counters and flags by id, and the delete methods remove rows or reset the table. Of all the me
 * parameters, only add's is used, as the cateid value.
 */
package com.ellanor.uichat.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.Para.DSfItem;
import com.ellanor.uichat.Util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SfManager {
	/**
	 * Shared instance; volatile so the double-checked lock in getInstance hands other threads a
	 * fully built object.
	 */
	private volatile static SfManager sfManager;
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public SfManager(Context context) {
		// Version 2 goes to the helper, whose upgrade hook is empty, so a version change alters no
		// table.
		helper = DatabaseHelper.getInstance(context, Centd.DB_NAME, 2);
		// This writable handle is kept for the manager's life and used by every query here except
		// hasData, which asks the helper for a readable one.
		db = helper.getWritableDatabase();
	}
	
	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building a manager.
	 */
	public static SfManager getInstance(Context context) {
        if (sfManager == null) {
            synchronized (SfManager.class) {
                if (sfManager == null) {
                    sfManager = new SfManager(context);
                }
            }
        }
        return sfManager;
    }
	
	public void creatable(String me) {
		// id is the INTEGER PRIMARY KEY, so an item whose id is already stored cannot be inserted
		// again. The column order here must match the order of values in add, whose INSERT names
		// no columns.
		String sql = "CREATE TABLE IF NOT EXISTS " + "Comutable"
				+ "(id INTEGER PRIMARY KEY ,title TEXT,"
				+ "userNick TEXT,userAvatar TEXT,textContent TEXT,imageContents TEXT,videoContents TEXT,sendSource TEXT,collectNumber INTEGER,downLoadNumber INTEGER, shareNumber INTEGER,praiseNumber INTEGER,"
				+ "isCollect TEXT,isDownLoad TEXT,isShare TEXT,isPraise TEXT,cateid TEXT,publishTime TEXT,publisherWWID TEXT,categoryLevel INTEGER,courseLevel INTEGER,commentNumber INTEGER,sign TEXT)";
		db.execSQL(sql);

	}
	/**
	 * @param myData : 要插入的数据
	 * @param me : 写入 cateid 列的值
	 **/
	public void add(List<DSfItem> myData,String me) {
		// The trim and the inserts share this transaction, so they are committed or rolled back
		// together.
		db.beginTransaction(); // 开始事务
		//检查数据个数是否超过最大值，超过则先删除老数据
	  	 Cursor cursor = db.rawQuery("select * from " + "Comutable" ,null);
		 int count = cursor.getCount(); // 返回游标里面数据的个数
		 cursor.close();
		 // Above 200 rows, as many rows as the batch holds are deleted first, picked by the
		 // subquery's limit; e.g. 205 stored rows and a batch of 10 delete 10 rows, then insert
		 // 10.
		 if (count > 200){
			 String sql = "delete from Comutable where id in"+"(select id from Comutable"
					 + " id limit "+myData.size()+")";
			    		 db.execSQL(sql);
		 }
		try {
			for (DSfItem item : myData) {
				// Values follow the table's column order, with me filling cateid. A duplicate id
				// throws, the catch prints it and setTransactionSuccessful is skipped, so the
				// whole batch and the trim are rolled back.
				db.execSQL("INSERT INTO  "
						+ "Comutable"
						+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { item.getId(), item.getTitle(),
								item.getUserNick(), item.getUserAvatar(),
								item.getTextContent(), item.getImageContents(),
								item.getVideoContents(),item.getSendSource(), item.getCollectNumber(),item.getDownLoadNumber(),
								item.getShareNumber(), item.getPraiseNumber(),item.getIsCollect(),item.getIsDownLoad(),item.getIsShare(), item.getIsPraise(),me,
								item.getPublishTime(),item.getPublisherWWID(),item.getCategoryLevel(),item.getCourseLevel(),item.getCommentNumber(),
								item.getSign()
								});
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction(); // 处理完成
		}
	}

	/**
	 * @param id : 查找的id值
	 * @return 该id是否存在
	 * */
	public boolean hasData(String id,final String me) {
		// True when at least one row has this id; me plays no part.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id from " + "Comutable" + " where id =?", new String[] { id });
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}
	//////////////////had id return items/////////////////////////////////////////

	public List<SfItem> finalldata(final String me, ArrayList<String> idList){
		// Runs one query per id, in list order, and maps each row to an SfItem, so the result
		// follows idList's order.
		List<SfItem> items = new ArrayList<SfItem>();

	    for (int j=0; j < idList.size(); j++){
			Cursor cursor = db.rawQuery("SELECT * FROM " + "Comutable" + " where id= ?",
					new String[] { idList.get(j) });
			cursor.moveToFirst();
			SfItem sfitem = new SfItem();
				// The integer id is turned back into a string, e.g. 42 becomes "42".
				sfitem.setId(cursor.getInt(cursor.getColumnIndex("id"))+"");
				sfitem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				sfitem.setUserNick(cursor.getString(cursor.getColumnIndex("userNick")));
				sfitem.setUserAvatar(cursor.getString(cursor.getColumnIndex("userAvatar")));
				sfitem.setTextContent(cursor.getString(cursor.getColumnIndex("textContent")));
				sfitem.setImageContents(cursor.getString(cursor.getColumnIndex("imageContents")));
				sfitem.setVideoContents(cursor.getString(cursor
						.getColumnIndex("videoContents")));
				sfitem.setSendSource(cursor.getString(cursor
						.getColumnIndex("sendSource")));
				sfitem.setCollectNumber(cursor.getInt(cursor
						.getColumnIndex("collectNumber")));
					sfitem.setDownLoadNumber(cursor.getInt(cursor
							.getColumnIndex("downLoadNumber")));
				sfitem.setShareNumber(cursor.getInt(cursor
						.getColumnIndex("shareNumber")));
				sfitem.setPraiseNumber(cursor.getInt(cursor
						.getColumnIndex("praiseNumber")));

				sfitem.setCategoryLevel(cursor.getInt(cursor
						.getColumnIndex("categoryLevel")));
				sfitem.setCourseLevel(cursor.getInt(cursor
						.getColumnIndex("courseLevel")));
				sfitem.setcommentNumber(cursor.getInt(cursor
						.getColumnIndex("commentNumber")));
				sfitem.setCateid(cursor.getString(cursor.getColumnIndex("cateid")));
				sfitem.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
				sfitem.setPublisherWWID(cursor.getString(cursor.getColumnIndex("publisherWWID")));
				sfitem.setSign(cursor.getString(cursor.getColumnIndex("sign")));

			// Flags are stored as text: only exactly "0" gives false, and any other value gives
			// true.
			if (cursor.getString(cursor.getColumnIndex("isCollect")).equals("0"))
				sfitem.setCollect(false);
			else
				sfitem.setCollect(true);

			if (cursor.getString(cursor.getColumnIndex("isDownLoad")).equals("0"))
				sfitem.setDownLoad(false);
			else
				sfitem.setDownLoad(true);

			if (cursor.getString(cursor.getColumnIndex("isShare")).equals("0"))
				sfitem.setShare(false);
			else
				sfitem.setShare(true);

			if (cursor.getString(cursor.getColumnIndex("isPraise")).equals("0"))
				sfitem.setPraise(false);
			else
				sfitem.setPraise(true);

			   //类型分配
			if(sfitem.getImageContents().contains(",")){//多图
				// A comma in the image field marks several images and gives type 3; otherwise type
				// 2, e.g. "a.jpg,b.jpg" gives 3 and "a.jpg" gives 2.
				sfitem.setType(3);
			}else{//单图
				sfitem.setType(2);
			}
			// This check runs after the image rule, so when DensityUtil.istrue accepts the video
			// field, type 1 replaces 2 or 3.
			if (DensityUtil.istrue(sfitem.getVideoContents())){//如果含有视频
				sfitem.setType(1);
			}
			items.add(sfitem); // 把条目放进items中
			// Each per-id cursor is closed before the next query is opened.
			cursor.close();
	    }//for over
		return items;
	}
///////////////         返回十条数据         ////////////////////////////////////////////////////////////////////////////////

	public List<SfItem> getpgdata(final String me, final int page) {
		// Ten rows per page, newest id first. The page is zero-based, e.g. page 2 gives offset 20,
		// the 21st to 30th rows.
		int rows = 10;
		List<SfItem> items = new ArrayList<SfItem>();

		// Rows come in descending id order. Limit and offset are built into the SQL text, and a
		// page past the last stored row gives an empty list.
		Cursor cursor = db.rawQuery("SELECT * FROM " + "Comutable" + " order by id desc Limit "+ rows +" Offset "+ page*rows,null);
		// Each row is mapped to an SfItem the same way finalldata does it, flags and type
		// included.
		while (cursor.moveToNext()) {
			SfItem sfitem = new SfItem();
			sfitem.setId(cursor.getInt(cursor.getColumnIndex("id"))+"");
			sfitem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			sfitem.setUserNick(cursor.getString(cursor.getColumnIndex("userNick")));
			sfitem.setUserAvatar(cursor.getString(cursor.getColumnIndex("userAvatar")));
			sfitem.setTextContent(cursor.getString(cursor.getColumnIndex("textContent")));
			sfitem.setImageContents(cursor.getString(cursor.getColumnIndex("imageContents")));
			sfitem.setVideoContents(cursor.getString(cursor
					.getColumnIndex("videoContents")));
			sfitem.setSendSource(cursor.getString(cursor
					.getColumnIndex("sendSource")));
			sfitem.setCollectNumber(cursor.getInt(cursor
					.getColumnIndex("collectNumber")));

			sfitem.setDownLoadNumber(cursor.getInt(cursor
					.getColumnIndex("downLoadNumber")));
			sfitem.setShareNumber(cursor.getInt(cursor
					.getColumnIndex("shareNumber")));
			sfitem.setPraiseNumber(cursor.getInt(cursor
					.getColumnIndex("praiseNumber")));

			sfitem.setCategoryLevel(cursor.getInt(cursor
					.getColumnIndex("categoryLevel")));
			sfitem.setCourseLevel(cursor.getInt(cursor
					.getColumnIndex("courseLevel")));
			sfitem.setcommentNumber(cursor.getInt(cursor
					.getColumnIndex("commentNumber")));
			sfitem.setCateid(cursor.getString(cursor.getColumnIndex("cateid")));
			sfitem.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
			sfitem.setPublisherWWID(cursor.getString(cursor.getColumnIndex("publisherWWID")));
			sfitem.setSign(cursor.getString(cursor.getColumnIndex("sign")));

			if (cursor.getString(cursor.getColumnIndex("isCollect")).equals("0"))
				sfitem.setCollect(false);
			else
				sfitem.setCollect(true);

			if (cursor.getString(cursor.getColumnIndex("isDownLoad")).equals("0"))
				sfitem.setDownLoad(false);
			else
				sfitem.setDownLoad(true);

			if (cursor.getString(cursor.getColumnIndex("isShare")).equals("0"))
				sfitem.setShare(false);
			else
				sfitem.setShare(true);

			if (cursor.getString(cursor.getColumnIndex("isPraise")).equals("0"))
				sfitem.setPraise(false);
			else
				sfitem.setPraise(true);

//================================================================================
			//类型分配
			if(sfitem.getImageContents().contains(",")){//多图
				// Same type rule as finalldata: type 1 for video overrides 3 for several images or
				// 2 for one.
				sfitem.setType(3);
			}else{//单图
				sfitem.setType(2);
			}

			if (DensityUtil.istrue(sfitem.getVideoContents())){//如果含有视频
				sfitem.setType(1);
			}

//================================================================================

			items.add(sfitem); // 把条目放进items中

		}
		// The cursor is closed only after every row has been read.
		cursor.close();

		return items;
	}

	// ///////////////////////////////update///////////////////////////////////////////////////////////////

	public void updatehs(DSfItem item, String actiontype,final String me) {
		System.out.println("------------->更新数据库是否收藏===" + item.getIsCollect());
	  	 // Only the columns tied to actiontype are set: "1" sets the collect flag and count, "2"
	  	 // the download count and flag, "3" only the share count, "4" the praise count and flag,
	  	 // and "5" the comment count.
	  	 ContentValues values = new ContentValues();
	  	 // A switch on String compares with equals, so "1" must match exactly, with no spaces.
	  	 switch (actiontype){
			 case "1":
				 values.put("isCollect", item.getIsCollect());
				 values.put("collectNumber", item.getCollectNumber());
				 break;
			 case "2":
				 values.put("downLoadNumber", item.getDownLoadNumber());
				 values.put("isDownLoad", item.getIsDownLoad());
				 break;
			 case "3":
				 values.put("shareNumber", item.getShareNumber());
				 break;
			 case "4":
				 values.put("praiseNumber", item.getPraiseNumber());
				 values.put("isPraise", item.getIsPraise());
				 break;
			 case "5":
				 values.put("commentNumber",item.getCommentNumber());
				 break;
		 }

		// 参数1 要更新的表名 , 参数2 ContentValues对象 , 参数3 where子句
		db.update("Comutable", values, "id=?", new String[] { item.getId() + "" });

	}

	/**
	 * counts needs at least 7 entries: collect, download, share, praise, categoryLevel,
	 * courseLevel, comment.
	 */
	public void updata(final String me, Integer[] counts, final String id,
					   final String sign,
					   final String userNick, final String userAvatar) {
		// Overwrites the counters, levels, sign and user fields of one row. Indexes follow the
		// order listed above, so an array shorter than 7 throws before any write.
		ContentValues values = new ContentValues();
		values.put("collectNumber", counts[0]);
		values.put("downLoadNumber", counts[1]);
		values.put("shareNumber", counts[2]);
		values.put("praiseNumber", counts[3]);

		values.put("categoryLevel", counts[4]);
		values.put("courseLevel", counts[5]);
		values.put("commentNumber", counts[6]);
		values.put("sign", sign);

		values.put("userNick", userNick);
		values.put("userAvatar", userAvatar);

		// 参数1 要更新的表名 , 参数2 ContentValues对象 , 参数3 where子句
		db.update("Comutable", values, "id=?", new String[] { id });

	}

	
	
	// //////////////////////////////delete/////////////////////////////////////////////////////////////////
	
	/**
	 * @param id : 删除id所在的单条数据
	 **/
	public void delete(String id,String me) {
		// id is the primary key, so at most one row goes; an id not stored removes nothing.
		db.delete("Comutable", "id=?", new String[] { id });
	}
	

	public void cleardata(String me) {
		 // Deletes every row but keeps the table and its schema.
		 db.execSQL("delete from " + "Comutable");
	  }
	
	public void droptable(String me){
		// Dropping and then calling creatable leaves an empty table with the current schema;
		// creatable ignores the argument it gets.
		db.execSQL("drop table if exists " + "Comutable");
		creatable("");
	}
	
   public static boolean deleteDatabase(Context context) {
	    // Removes the whole database file through the context, other tables included. The helper
	    // map and the shared manager's open handle are left as they are.
	    return context.deleteDatabase(Centd.DB_NAME);
	}
}
