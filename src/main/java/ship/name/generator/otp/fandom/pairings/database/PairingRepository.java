/*
 * Gives the process one shared access point to the ship table: getInstance creates a single
 * instance lazily with double-checked locking, and each data method forwards to a ShipDao. init
 * must run before any data call, because it creates the DAO and opens its writable database. Until
 * then every data method would dereference a null dao.
 */
package ship.name.generator.otp.fandom.pairings.database;

import android.content.Context;
import android.database.Cursor;

import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;

public class PairingRepository {

    private ShipDao dao;
    private static volatile PairingRepository instance;

    private PairingRepository() {

    }

    public static PairingRepository getInstance() {
        if (instance == null) {
            synchronized (PairingRepository.class) {
                if (instance == null) {
                    instance = new PairingRepository();
                }
            }
        }
        return instance;
    }

    public void deleteShip(ShipEntity ship) {
        dao.deleteShip(ship);
    }

    public Cursor getAllShips() {
        return dao.queryAll();
    }

    public void init(Context context) {
        dao = new ShipDao(context);
        dao.open();
    }

    public ShipEntity addShip(String firstCharacter, String secondCharacter, String name, float rating) {
        return dao.insertShip(firstCharacter, secondCharacter, name, rating);
    }

    public void updateShip(ShipEntity ship) {
        dao.updateShip(ship);
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
            // The DAO's database helper is closed only when this object is finalized.
            dao.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
