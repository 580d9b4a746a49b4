/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases directory and reads
 * music rows from it through one shared instance. The constructor compares the version saved in
 * shared preferences with db_version and copies the asset when the saved one is lower or the file
 * is missing. Callers must call openDatabase before getMusics or getRandomMusic, because both
 * query the database field directly. The schema comes entirely from the copied file, so the empty
 * onCreate and onUpgrade callbacks have nothing to do.
 */
package com.pelribex.souns2afm.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelribex.souns2afm.utils.Music;
import com.pelribex.souns2afm.utils.SharedPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseAdapter extends SQLiteOpenHelper {
    private static final String TAG = DatabaseAdapter.class.getSimpleName();
    private SQLiteDatabase database;
    private SharedPref shared;
    private Context context;
    /**
     * Created on the first getInstance call; later calls return the same object and ignore their
     * context argument.
     */
    private static DatabaseAdapter instance;

    private static String db_name = "data.db";
    private static int db_version = 1;
    /**
     * Parent directory of the path Android reports for data.db, plus a trailing slash, so
     * appending db_name gives the full file path.
     */
    private final String db_location;

    // table music
    private static final String music = "music";
    /**
     * Column names read from each row; the music constant above is used both as the table name and
     * as the title column.
     */
    private static final String id = "id";
    private static final String artist = "artist";
    private static final String file = "file";
    private static final String cover = "cover";

    public static DatabaseAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAdapter(context);
        }
        return instance;
    }

    private DatabaseAdapter(Context context) {
        super(context, db_name, null, db_version);
        this.shared = new SharedPref(context);
        this.context = context;
        this.db_location = context.getDatabasePath(db_name).getParent() + "/";
        int old_version = shared.get_int_value("dbVersion");
        // Example: a saved version of 0 with db_version 1 triggers a copy, and so does a deleted
        // file whatever the saved version.
        if (old_version < db_version || !isExistDb()) {
            // The version is saved only when the copy succeeds, so a failed copy is retried the
            // next time the instance is built.
            if (copy_db_from_assets())
                shared.set_int_value("dbVersion", db_version);
        }
    }

    private boolean isExistDb() {
        try {
            File mDbFile = new File(db_location + db_name);
            return mDbFile.exists();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            return false;
        }
    }

    private boolean copy_db_from_assets() {
        OutputStream mOutput;
        InputStream mInput;
        try {
            File mFile = new File(db_location);
            // The databases directory may not exist on a first install, and FileOutputStream
            // cannot create missing parent directories.
            if (!mFile.exists())
                mFile.mkdir();
            String mDestPath = db_location + db_name;
            File mDbFile = new File(mDestPath);
            // Any existing file is removed first so the asset fully replaces an older copy.
            if (mDbFile.exists())
                mDbFile.delete();
            mInput = context.getAssets().open(db_name);
            mOutput = new FileOutputStream(mDestPath);
            // The result of copyDataBase becomes this method's result; an exception while opening
            // either stream returns false instead.
            return copyDataBase(mInput, mOutput);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    private boolean copyDataBase(InputStream mInput, OutputStream mOutput) {
        int mLength;
        byte[] mBuffer = new byte[1024];
        try {
            // Reads up to 1024 bytes at a time and stops once read returns -1 at the end of the
            // asset.
            while ((mLength = mInput.read(mBuffer)) > 0)
                mOutput.write(mBuffer, 0, mLength);

            mOutput.flush();
            mOutput.close();
            mInput.close();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return false;
    }

    public void openDatabase() {
        // Reuses an already open connection instead of opening a second one.
        if (database != null && database.isOpen())
            return;
        String path = db_location + db_name;
        Log.e(TAG, "Db_Path: " + path);
        // Opens the copied file by path rather than through getWritableDatabase, so the helper's
        // onCreate and onUpgrade callbacks are never run.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old_version, int new_version) {

    }

    //////////// Get Musics ////////////////////////////

    public ArrayList<Music> getMusics(int limit, int offset) {
        ArrayList<Music> musics = new ArrayList<>();
        try {
            String query;
            // An offset of 0 leaves out the OFFSET clause; for example limit 20 with offset 40
            // returns rows 41 to 60 in id order.
            if (offset == 0)
                query = "SELECT * FROM " + music + " ORDER BY " + id + " LIMIT " + limit;
            else
                query = "SELECT * FROM " + music + " ORDER BY " + id + " LIMIT " + limit + " OFFSET " + offset;
            // Needs openDatabase to have been called first, since database is only set there.
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Music _music = new Music();
                    _music.setId(cursor.getInt(cursor.getColumnIndex(id)));
                    _music.setFile(cursor.getString(cursor.getColumnIndex(file)));
                    _music.setCover(cursor.getString(cursor.getColumnIndex(cover)));
                    _music.setMusic(cursor.getString(cursor.getColumnIndex(music)));
                    _music.setArtist(cursor.getString(cursor.getColumnIndex(artist)));
                    musics.add(_music);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musics;
    }

    public Music getRandomMusic() {
        Music _music = new Music();
        // Random() shuffles the rows and LIMIT 1 keeps one; on an empty table the returned Music
        // keeps its unset fields.
        String query = "SELECT * FROM " + music + "  ORDER BY Random() LIMIT 1";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                _music.setId(cursor.getInt(cursor.getColumnIndex(id)));
                _music.setFile(cursor.getString(cursor.getColumnIndex(file)));
                _music.setCover(cursor.getString(cursor.getColumnIndex(cover)));
                _music.setMusic(cursor.getString(cursor.getColumnIndex(music)));
                _music.setArtist(cursor.getString(cursor.getColumnIndex(artist)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return _music;
    }
}
