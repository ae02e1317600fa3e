/*
 * Runs one round trip through the repository. Two inserts must get distinct ids and keep a
 * fractional rating. An update, a delete and a third insert follow, after which getAllShips must
 * list the updated first ship and then the new one.
 */
package ship.name.generator.otp.fandom.pairings.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;

@RunWith(RobolectricTestRunner.class)
public class PairingRepositoryTest {

    @Test
    public void storesListsUpdatesAndDeletesShips() {
        PairingRepository repository = PairingRepository.getInstance();
        repository.init(RuntimeEnvironment.getApplication());
        ShipEntity first = repository.addShip("Harry", "Draco", "Drarry", 0);
        ShipEntity second = repository.addShip("Ron", "Hermione", "Romione", 4.5f);
        // Each insert returns an entity carrying the row id the database gave it.
        assertNotEquals(first.getId(), second.getId());
        assertEquals("Hermione", second.getSecondCharacter());
        // 4.5 survives because RATING is stored as REAL.
        assertEquals(4.5f, second.getRating(), 0);

        first.setRating(3);
        first.setName("Harco");
        repository.updateShip(first);
        repository.deleteShip(second);
        // This insert comes after the delete, so the list should hold exactly the updated ship and
        // this one.
        repository.addShip("Luna", "Neville", "Nuna", 1);

        try (Cursor cursor = repository.getAllShips()) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            ShipEntity stored = ShipEntity.fromCursor(cursor);
            assertEquals(first.getId(), stored.getId());
            assertEquals("Harco", stored.getName());
            assertEquals("Harry", stored.getFirstCharacter());
            // The name and rating changed by the update, while the first character, which was not
            // touched, stays as it was inserted.
            assertEquals(3f, stored.getRating(), 0);
            cursor.moveToNext();
            assertEquals("Nuna", ShipEntity.fromCursor(cursor).getName());
        }
    }
}
