/*
 * Performs the SQLite work on the SHIPS table through a DatabaseHelper: insert, update and delete
 * by _id, plus a full query ordered by _id. open must be called before any query or write, because
 * it fetches the writable database that those methods use; close releases the helper. Rows become
 * ShipEntity objects column by column, each column looked up by name.
 */
package ship.name.generator.otp.fandom.pairings.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;

public class ShipDao {

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    /**
     * The projection shared by every query here; cursorToShip and readers of queryAll's cursor
     * find columns by these names.
     */
    private String[] columns = new String[] {"_id", "FIRST_CHARACTER", "SECOND_CHARACTER", "NAME", "RATING"};

    public ShipDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    private ShipEntity cursorToShip(Cursor cursor) {
        ShipEntity ship = new ShipEntity();
        ship.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        ship.setFirstCharacter(cursor.getString(cursor.getColumnIndex("FIRST_CHARACTER")));
        ship.setSecondCharacter(cursor.getString(cursor.getColumnIndex("SECOND_CHARACTER")));
        ship.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        ship.setRating(cursor.getFloat(cursor.getColumnIndex("RATING")));
        return ship;
    }

    public void close() {
        helper.close();
    }

    public ShipEntity insertShip(String firstCharacter, String secondCharacter, String name, float rating) {

        ContentValues values = new ContentValues();
        values.put("FIRST_CHARACTER", firstCharacter);
        values.put("SECOND_CHARACTER", secondCharacter);
        values.put("NAME", name);
        values.put("RATING", rating);
        // The new row is read back by its returned row id, so the entity handed back carries the
        // stored values and the generated id.
        long insertId = database.insert("SHIPS", null, values);
        Cursor cursor = database.query("SHIPS", columns,
                String.format("%s = ?", "_id"), new String[]{ String.valueOf(insertId) },
                null, null, null);
        // Stays null if reading the row back throws, for example when insert returned -1 and no
        // row matches, so moveToFirst leaves the cursor before the first row.
        ShipEntity newShip = null;
        try {
            cursor.moveToFirst();
            newShip = cursorToShip(cursor);
        } catch (Exception e) {
            // do nothing
        } finally {
            cursor.close();
        }
        return newShip;
    }

    public void deleteShip(ShipEntity ship) {
        database.delete("SHIPS", String.format("%s = ?", "_id"), new String[] { String.valueOf(ship.getId()) });
    }

    public Cursor queryAll() {
        // The returned cursor is left open here, so closing it falls to the caller.
        return database.query("SHIPS", columns, null, null, null, null, "_id");
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void updateShip(ShipEntity ship) {
        ContentValues values = new ContentValues();
        values.put("FIRST_CHARACTER", ship.getFirstCharacter());
        values.put("SECOND_CHARACTER", ship.getSecondCharacter());
        values.put("NAME", ship.getName());
        values.put("RATING", ship.getRating());

        // Every column except _id is overwritten from the entity; the id only selects the row to
        // change.
        database.update("SHIPS", values, String.format("%s = ?", "_id"), new String[]{String.valueOf(ship.getId())});
    }
}
