/*
 * Opens ships.db at schema version 1 and creates the SHIPS table on first open.
 */
package ship.name.generator.otp.fandom.pairings.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and makes the SHIPS table that ShipDao reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "ships.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // RATING is REAL, so fractional ratings such as 4.5 are kept. AUTOINCREMENT ensures the id
        // of a deleted row is never handed out again.
        db.execSQL("CREATE TABLE SHIPS (_id INTEGER PRIMARY KEY AUTOINCREMENT, FIRST_CHARACTER TEXT, "
                + "SECOND_CHARACTER TEXT, NAME TEXT, RATING REAL)");
    }

    /**
     * With the version fixed at 1, SQLiteOpenHelper never calls this.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
