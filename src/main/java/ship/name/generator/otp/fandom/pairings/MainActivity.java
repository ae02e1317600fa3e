/*
 * Shows the saved ships from the database in a RecyclerView and turns two typed character names
 * into two blended ship names. onCreate starts the repository, analytics and ad singletons before
 * anything reads through them. The Generate button reads both trimmed names, logs an event and
 * offers the two blends in a dialog. Picking a blend saves it with rating 0. Every change (a save,
 * a rating change or a delete) writes to the repository first. It then swaps a fresh cursor into
 * the adapter and closes the one it replaces, so each cursor the activity opens is closed once.
 */
package ship.name.generator.otp.fandom.pairings;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ship.name.generator.otp.fandom.pairings.adapter.OnShipChangeListener;
import ship.name.generator.otp.fandom.pairings.adapter.OnTextSelectListener;
import ship.name.generator.otp.fandom.pairings.adapter.ShipListAdapter;
import ship.name.generator.otp.fandom.pairings.database.PairingRepository;
import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;
import ship.name.generator.otp.fandom.pairings.decoration.DividerItemDecoration;
import ship.name.generator.otp.fandom.pairings.utils.AdManager;
import ship.name.generator.otp.fandom.pairings.utils.AnalyticsTracker;
import ship.name.generator.otp.fandom.pairings.utils.NameListCache;

/**
 * The main screen: two character names blended into ship names to choose from, the saved
 * pairings, each with its rating and a Delete button, and the ad banner.
 */
public class MainActivity extends Activity implements OnShipChangeListener, OnTextSelectListener {

    private ShipListAdapter adapter;
    private EditText firstCharacter;
    private EditText secondCharacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The repository is initialised before the getAllShips call further down, which builds the
        // adapter's first cursor.
        PairingRepository.getInstance().init(this);
        AnalyticsTracker.getInstance().init(this);
        AdManager.getInstance().init(this);
        // The ad view is looked up in the layout set just above, so this must follow
        // setContentView.
        AdManager.getInstance().loadAd(findViewById(R.id.ad_view));

        RecyclerView ships = findViewById(R.id.ships);
        ships.setLayoutManager(new LinearLayoutManager(this));
        ships.addItemDecoration(new DividerItemDecoration(this));
        // The activity is also the adapter's listener, so rating changes and Delete presses come
        // back to updateShip and deleteShip.
        adapter = new ShipListAdapter(this, PairingRepository.getInstance().getAllShips(), this);
        ships.setAdapter(adapter);

        firstCharacter = findViewById(R.id.first_character_input);
        secondCharacter = findViewById(R.id.second_character_input);
        findViewById(R.id.generate).setOnClickListener(view -> generate());
    }

    @Override
    protected void onDestroy() {
        // The Cursor that swapCursor returns is closed here, and the adapter is left holding none.
        closeCursor(adapter.swapCursor(null));
        super.onDestroy();
    }

    private void generate() {
        String first = text(firstCharacter);
        String second = text(secondCharacter);
        // Trimming happens first, so a field of only spaces counts as empty: no event is logged
        // and no dialog opens.
        if (first.isEmpty() || second.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("first_character", first);
        params.put("second_character", second);
        AnalyticsTracker.getInstance().logEventWithParams(R.string.event_generate, params);

        // The names are blended in both directions, so "Harry" and "Draco" give "Harco" and then
        // "Drary". The list is stored in NameListCache and the shown array is read back from it.
        NameListCache.setItems(new ArrayList<>(Arrays.asList(blend(first, second), blend(second, first))));
        String[] names = NameListCache.getItems().toArray(new String[0]);
        // The click lambda captures names, so which indexes the same array the dialog shows.
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> onTextSelected(which, names[which]))
                .show();
    }

    // The first half of one name, rounded up, joined to the second half of the other.
    private static String blend(String first, String second) {
        // Each name is split at (length + 1) / 2. For "Harry" and "Draco" the split is at 3, which
        // gives "Har" + "co". A one-letter first name is kept whole and a one-letter second name
        // adds nothing, since substring(1) of it is "".
        return first.substring(0, (first.length() + 1) / 2) + second.substring((second.length() + 1) / 2);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void onTextSelected(int position, CharSequence item) {
        // Both character names are read again from the fields at click time. Every new ship starts
        // with rating 0.
        PairingRepository.getInstance().addShip(text(firstCharacter), text(secondCharacter), item.toString(), 0);
        AnalyticsTracker.getInstance().logEvent(R.string.event_save);
        reloadShips();
    }

    @Override
    public void deleteShip(ShipEntity ship) {
        PairingRepository.getInstance().deleteShip(ship);
        reloadShips();
    }

    @Override
    public void updateShip(ShipEntity ship) {
        PairingRepository.getInstance().updateShip(ship);
        reloadShips();
    }

    private void reloadShips() {
        // The replaced cursor is closed only after the new one is in place.
        closeCursor(adapter.swapCursor(PairingRepository.getInstance().getAllShips()));
    }

    private static void closeCursor(Cursor cursor) {
        // The previous cursor is null when the adapter held none.
        if (cursor != null) {
            cursor.close();
        }
    }
}
