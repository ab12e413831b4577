/*
 * Opens the SQLite file at version 2 and creates five tables on first open. It offers raw read and
 * write helpers plus fixed parameterised statements for the video table and the one-row settings
 * tables. Every write helper returns true on success and false on any exception, so callers never
 * see the cause. The one-row tables stay at one row because each insert first deletes all rows.
 */
package calvazo.doraemon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store for videos, the chosen language, the previous language, the last request date and
 * the categories.
 */
public class database extends SQLiteOpenHelper {

	/**
	 * The column order matters: insert() fills all sixteen columns by position.
	 */
	String video = "create table video(judul varchar(200) UNIQUE, ringkas text," +
			"isi text,ikon text,ikonbesar text,width integer,height integer," +
			"ditonton integer,bahasa varchar(200),favorit integer,waktu datetime,durasi float default 1,lastdurasi float default 0,lastview datetime,dihapus integer default 0,id varchar(200) primary key)";
	String bahasa = "create table bahasa(bahasa varchar(200), kode varchar(200) primary key)";
	String bahasasebelumnya = "create table bahasasebelumnya(bahasasebelumnya varchar(200) primary key)";
	String lastrequestdate = "create table lastrequestdate(lastrequestdate date primary key)";
	/**
	 * rss has no key, so one category can have many rows; kategori groups them by name.
	 */
	String rss = "create table rss(kategori varchar(200), ikon text, durasi float default 1, lastdurasi float default 0)";

	public database (Context con) {

		// onUpgrade does nothing, so a file created at an earlier version keeps its existing
		// tables as they are.
		super(con, "shinchan.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(video);
		db.execSQL(bahasa);
		db.execSQL(bahasasebelumnya);
		db.execSQL(lastrequestdate);
		db.execSQL(rss);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The caller must close the returned cursor. The query runs as given with no bind arguments,
	 * so callers double quotes themselves.
	 */
	public Cursor Selek (String q) {

		return getReadableDatabase().rawQuery(q, null);
	}

	public boolean Kueri (String q) {

		try {

			getWritableDatabase().execSQL(q);
			return true;
		} catch (Exception w) {

			return false;
		}
	}

	public boolean insert(String[] a) {

		try {

			// The array holds six values in order: judul, ringkas, ikon, bahasa, waktu, id.
			// lastview starts as '', which keeps a new video out of favorit's watched list until
			// updateLastView runs. A duplicate judul or id makes this return false.
			getWritableDatabase().execSQL("insert into video values(?, ?, '', ?, '', 16, 9, 0, ?, 0, ?, 1, 0, '', 0, ?)", a);
			return true;
		} catch (Exception w) {

			return false;
		}
	}

	public boolean update(String[] a) {

		try {

			// The array order is judul, ringkas, ikon, bahasa, waktu, then the id to match.
			getWritableDatabase().execSQL("update video set judul=?, ringkas=?, ikon=?, bahasa=?, waktu=? where id=? ", a);
			return true;
		} catch (Exception w) {

			return false;
		}
	}

	public boolean updateIsi(String[] a) {

		try {
			getWritableDatabase().execSQL("update video set isi=?, ikonbesar=?, width=?, height=?, ditonton=? where id=? ", a);
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean updateLastView(String a) {

		try {
			// SQLite's DATETIME() with no arguments gives the current UTC time, which favorit
			// sorts by.
			getWritableDatabase().execSQL("update video set ditonton=ditonton+1, lastview=DATETIME() where id=?", new Object[]{a});
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean favorit(String[] a) {

		try {
			getWritableDatabase().execSQL("update video set favorit=? where id=? ", a);
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean updateDurasi(String[] a) {

		try {
			getWritableDatabase().execSQL("update video set durasi=? where id=? ", a);
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean updateLastDurasi(String[] a) {

		try {
			getWritableDatabase().execSQL("update video set lastdurasi=? where id=? ", a);
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean hapusvideo(String a) {
		try {
			// This only marks the row; the list queries skip rows with dihapus not 0.
			getWritableDatabase().execSQL("update video set dihapus=1 where id=?", new Object[]{a});
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean insertBahasa(String[] a) {

		try {
			// These two statements are not in one transaction, so a failed insert leaves the table
			// empty.
			getWritableDatabase().execSQL("delete from bahasa");
			getWritableDatabase().execSQL("insert into bahasa values (?, ?)",a);
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean insertBahasaSebelumnya(String a) {

		try {
			getWritableDatabase().execSQL("delete from bahasasebelumnya");
			getWritableDatabase().execSQL("insert into bahasasebelumnya values (?)", new Object[]{a});
			return true;
		} catch (Exception w) {
			return false;
		}
	}

	public boolean insertLastRequestDate(String a) {

		try {
			getWritableDatabase().execSQL("delete from lastrequestdate");
			getWritableDatabase().execSQL("insert into lastrequestdate values(?)", new Object[]{a});
			return true;
		} catch (Exception w) {
			return false;
		}
	}
}
