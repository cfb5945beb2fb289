/*
 * An SQLite store reached through one lazily created instance. Table isler holds one row per job
 * id with its kanal, alici, durum, error fields and timestamps. rapor_kuyrugu and gelen_kuyrugu
 * are queues of JSON text ordered by an autoincrement sira: insertReport appends to them and
 * deleteUpTo trims them from the front. Every method that opens the database holds the instance's
 * lock, so calls from different threads run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Objects;

import org.json.JSONObject;

public final class JobDatabase extends SQLiteOpenHelper {
	
	/**
	 * Volatile so that the unlocked first check in getDao sees a fully built instance.
	 */
	public static volatile JobDatabase instance;
	public static final WhatsAppHelper statementCache = new WhatsAppHelper(20);
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.getClass();
		// The fresh schema already includes teslim, matching what onUpgrade adds, so a new
		// database created at version 2 needs no upgrade step.
		db.execSQL("CREATE TABLE isler (id INTEGER PRIMARY KEY, kanal TEXT NOT NULL, alici TEXT NOT NULL,\n               durum TEXT NOT NULL, hataKodu TEXT, hata TEXT, parca INTEGER NOT NULL DEFAULT 0,\n               gonderilen INTEGER NOT NULL DEFAULT 0, iletilen INTEGER NOT NULL DEFAULT 0,\n               ilkHataKodu TEXT, ilkHata TEXT, olusma INTEGER NOT NULL, zaman INTEGER NOT NULL,\n               teslim INTEGER NOT NULL DEFAULT 0)");
		// AUTOINCREMENT never reuses a sira, so deleting up to the last sira read cannot remove
		// rows added after it.
		db.execSQL("CREATE TABLE rapor_kuyrugu (sira INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
		db.execSQL("CREATE TABLE gelen_kuyrugu (sira INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
	}
	
	@Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.getClass();
        // Only databases older than version 2 lack teslim. Their existing rows receive the default
        // 0.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE isler ADD COLUMN teslim INTEGER NOT NULL DEFAULT 0");
        }
    }
	
	/**
	 * Empties all three tables but keeps their schema.
	 */
	public final synchronized void clearAll() {
		SQLiteDatabase writable = getWritableDatabase();
		writable.delete("isler", null, null);
		writable.delete("rapor_kuyrugu", null, null);
		writable.delete("gelen_kuyrugu", null, null);
	}

	public final synchronized JobRecord findJob(long id) {
		JobRecord readJob;
		SQLiteDatabase readable = getReadableDatabase();
		// Selects exactly the nine columns that readJob reads, in the order its indexes expect.
		Cursor rawQuery = readable.rawQuery("SELECT id,kanal,alici,durum,hataKodu,hata,parca,zaman,teslim FROM isler WHERE id=?", new String[] {
					String.valueOf(id)});
		try {
			// An id with no row gives null.
			if (rawQuery.moveToFirst()) {
				readJob = readJob(rawQuery);
			}
			else {
				readJob = null;
			}
		}
		catch (Throwable th) {
			// On failure the cursor is still closed, with th handed to closeFinally, before the
			// throwable propagates.
			try {
				throw th;
			}
			finally {
				CursorUtil.closeFinally(rawQuery, th);
			}
		}
		// Closes the cursor on the normal path, after the row has been read.
		rawQuery.close();
		return readJob;
	}
	
	/**
	 * queue_name is used directly as the table name, and the JSON is stored as its toString text.
	 */
	public final synchronized void insertReport(String queue_name, JSONObject json) {
        SQLiteDatabase writable = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("json", json.toString());
        writable.insert(queue_name, null, values);
    }
	
	public final synchronized void deleteUpTo(String queue_name, long lastSeq) {
		queue_name.getClass();
		// Removes every queued row whose sira is at or below lastSeq. For example, lastSeq 5 over
		// rows 3 to 7 leaves rows 6 and 7.
		getWritableDatabase().delete(queue_name, "sira <= ?", new String[] { String.valueOf(lastSeq) });
	}
	
	public final synchronized void deleteExpired() {
		long now = System.currentTimeMillis();
		// 604800000 ms is seven days. Because updateJobStatus refreshes zaman, rows count as
		// expired seven days after their last status change, not after creation.
		String arg = String.valueOf(now - 604800000L);
		SQLiteDatabase writable = getWritableDatabase();
		String[] args = new String[] {arg};
		writable.delete("isler", "zaman < ?", args);
	}
	
	public final synchronized void updateJobStatus(long id, String status, String errorCode, String errorMessage) {
		SQLiteDatabase writable = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("durum", status);
        cv.put("hataKodu", errorCode);
        cv.put("hata", errorMessage);
        // Every status change stamps zaman with now, and deleteExpired measures age from that
        // stamp.
        cv.put("zaman", System.currentTimeMillis());
        writable.update("isler", cv, "id=?", new String[] { String.valueOf(id) });
	}
	
	
	/**
	 * Static, but it locks jobDb, the same monitor the synchronized instance methods use.
	 */
	public static void insertJob(JobDatabase jobDb, long jobId, String channel, String recipient, int deliveryNotification) {
		synchronized (jobDb) {
			channel.getClass();
			long now = System.currentTimeMillis();
			SQLiteDatabase writable = jobDb.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("id", jobId);
			cv.put("kanal", channel);
			cv.put("alici", recipient);
			// A new job starts with durum GONDERILIYOR and parca 0, with olusma and zaman both set
			// to the same now.
			cv.put("durum", "GONDERILIYOR");
			cv.put("parca", 0);
			cv.put("olusma", now);
			cv.put("zaman", now);
			cv.put("teslim", deliveryNotification);
			// An existing row with the same id is replaced, and its counters and errors reset to their
			// defaults.
			writable.insertWithOnConflict("isler", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * The column indexes follow the SELECT in findJob: 0 id, 1 kanal, 2 alici, 3 durum, 4
	 * hataKodu, 5 hata, 6 parca, 7 zaman, 8 teslim. kanal, alici and durum must be non-null, while
	 * hataKodu and hata may be null.
	 */
	public static JobRecord readJob(Cursor cursor) {
		String channel = Objects.requireNonNull(cursor.getString(1));
		String recipient = Objects.requireNonNull(cursor.getString(2));
		String status = Objects.requireNonNull(cursor.getString(3));
		String errorCode = cursor.getString(4);
		String errorMessage = cursor.getString(5);
		int chunks = cursor.getInt(6);
		long ts = cursor.getLong(7);
		int delivery = cursor.getInt(8);
		return new JobRecord(cursor.getLong(0), channel, recipient, status, errorCode, errorMessage, chunks, ts, delivery);
	}
	
	public JobDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/** The one database of the app, mesajra.db at version 2. */
	public static JobDatabase getDao(Context context) {
		JobDatabase db = instance;
		if (db == null) {
			synchronized (JobDatabase.class) {
				// Checked again under the class lock, so two first callers cannot both create a
				// helper.
				db = instance;
				if (db == null) {
					// The cached helper keeps only the application context, whichever context the
					// first caller passes in.
					db = new JobDatabase(context.getApplicationContext(), "mesajra.db", null, 2);
					instance = db;
				}
			}
		}
		return db;
	}
	
}
