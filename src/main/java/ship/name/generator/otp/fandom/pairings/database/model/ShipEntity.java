/*
 * Holds one ship row: two character names, the pairing name, a rating and the row id, with a
 * getter and setter for each. fromCursor builds an entity from the cursor's current row, reading
 * the columns by name. The cursor must therefore already be positioned on a row and contain all
 * five columns.
 */
package ship.name.generator.otp.fandom.pairings.database.model;

import android.database.Cursor;

public class ShipEntity {
    private String firstCharacter;
    private String secondCharacter;
    private String name;
    private float rating;
    private long id;

    public static ShipEntity fromCursor(Cursor cursor) {
        ShipEntity ship = new ShipEntity();
        // getColumnIndex returns -1 for an absent column, and reading index -1 fails, so each of
        // these five columns is required.
        ship.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        ship.setFirstCharacter(cursor.getString(cursor.getColumnIndex("FIRST_CHARACTER")));
        ship.setSecondCharacter(cursor.getString(cursor.getColumnIndex("SECOND_CHARACTER")));
        ship.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        ship.setRating(cursor.getFloat(cursor.getColumnIndex("RATING")));
        return ship;
    }

    public String getFirstCharacter() {
        return firstCharacter;
    }

    public long getId() {
        return id;
    }

    public float getRating() {
        return rating;
    }

    public String getSecondCharacter() {
        return secondCharacter;
    }

    public String getName() {
        return name;
    }

    public void setFirstCharacter(String firstCharacter) {
        this.firstCharacter = firstCharacter;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSecondCharacter(String secondCharacter) {
        this.secondCharacter = secondCharacter;
    }

    public void setName(String name) {
        this.name = name;
    }
}
