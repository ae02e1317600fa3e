/*
 * Static holder that shares one list of names across the process; it stays null until setItems is
 * called.
 */
package ship.name.generator.otp.fandom.pairings.utils;

import java.util.ArrayList;

public class NameListCache {
    private static ArrayList<String> items;

    public static ArrayList<String> getItems() {
        return items;
    }

    public static void setItems(ArrayList<String> items) {
        NameListCache.items = items;
    }
}
