package ship.name.generator.otp.fandom.pairings;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import ship.name.generator.otp.fandom.pairings.adapter.OnShipChangeListener;
import ship.name.generator.otp.fandom.pairings.adapter.ShipListAdapter;
import ship.name.generator.otp.fandom.pairings.database.PairingRepository;
import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;
import ship.name.generator.otp.fandom.pairings.decoration.DividerItemDecoration;
import ship.name.generator.otp.fandom.pairings.utils.AdManager;
import ship.name.generator.otp.fandom.pairings.utils.AnalyticsTracker;

/**
 * The main screen: the saved pairings, each with its rating and a Delete button, over the ad
 * banner.
 */
public class MainActivity extends Activity implements OnShipChangeListener {

    private ShipListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PairingRepository.getInstance().init(this);
        AnalyticsTracker.getInstance().init(this);
        AdManager.getInstance().init(this);
        AdManager.getInstance().loadAd((AdView) findViewById(R.id.ad_view));

        RecyclerView ships = findViewById(R.id.ships);
        ships.setLayoutManager(new LinearLayoutManager(this));
        ships.addItemDecoration(new DividerItemDecoration(this));
        adapter = new ShipListAdapter(this, PairingRepository.getInstance().getAllShips(), this);
        ships.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        closeCursor(adapter.swapCursor(null));
        super.onDestroy();
    }

    @Override
    public void deleteShip(ShipEntity ship) {
        PairingRepository.getInstance().deleteShip(ship);
        closeCursor(adapter.swapCursor(PairingRepository.getInstance().getAllShips()));
    }

    @Override
    public void updateShip(ShipEntity ship) {
        PairingRepository.getInstance().updateShip(ship);
        closeCursor(adapter.swapCursor(PairingRepository.getInstance().getAllShips()));
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
