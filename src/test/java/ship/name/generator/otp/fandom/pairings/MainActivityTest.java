package ship.name.generator.otp.fandom.pairings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ship.name.generator.otp.fandom.pairings.database.PairingRepository;
import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;
import ship.name.generator.otp.fandom.pairings.utils.AdManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView ships;

    @Before
    public void startWithTwoPairings() {
        PairingRepository.getInstance().init(RuntimeEnvironment.getApplication());
        PairingRepository.getInstance().addShip("Harry", "Draco", "Drarry", 2);
        PairingRepository.getInstance().addShip("Ron", "Hermione", "Romione", 4);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ships = activity.findViewById(R.id.ships);
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ships.getLayoutManager().findViewByPosition(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private ShipEntity storedShip(int position) {
        try (Cursor cursor = PairingRepository.getInstance().getAllShips()) {
            cursor.moveToPosition(position);
            return ShipEntity.fromCursor(cursor);
        }
    }

    @Test
    public void startShowsStoredPairingsInIdOrderWithADividerUnderEachRow() {
        assertEquals(2, ships.getChildCount());
        assertEquals("Drarry", text(0, R.id.name));
        assertEquals("Harry", text(0, R.id.first_character));
        assertEquals("Draco", text(0, R.id.second_character));
        assertEquals("Romione", text(1, R.id.name));
        assertEquals(4f, ((RatingBar) row(1).findViewById(R.id.rating)).getRating(), 0);

        Canvas canvas = mock(Canvas.class);
        ships.getItemDecorationAt(0).onDrawOver(canvas, ships, new RecyclerView.State());
        ArgumentCaptor<RectF> bounds = ArgumentCaptor.forClass(RectF.class);
        verify(canvas, times(2)).drawRect(bounds.capture(), any(Paint.class));
        assertEquals(row(1).getBottom(), bounds.getAllValues().get(1).top, 0);
    }

    @Test
    public void changingARatingStoresItAndTheReloadedListShowsIt() {
        RatingBar rating = row(1).findViewById(R.id.rating);
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 5, true);

        assertEquals(5f, storedShip(1).getRating(), 0);
        assertEquals("Romione", storedShip(1).getName());
        assertEquals(5f, ((RatingBar) row(1).findViewById(R.id.rating)).getRating(), 0);
        assertEquals(2f, ((RatingBar) row(0).findViewById(R.id.rating)).getRating(), 0);
    }

    @Test
    public void deleteRemovesThePairingFromTheDatabaseAndTheList() {
        row(0).findViewById(R.id.delete).performClick();

        try (Cursor cursor = PairingRepository.getInstance().getAllShips()) {
            assertEquals(1, cursor.getCount());
        }
        assertEquals("Romione", storedShip(0).getName());
        assertEquals("Romione", text(0, R.id.name));
        assertEquals(1, ships.getChildCount());
    }

    @Test
    public void adRequestIsNonPersonalisedUnlessConsentIsPersonalized() {
        AdView adView = mock(AdView.class);
        AdManager.getInstance().loadAd(adView);
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("consent_status", "PERSONALIZED").commit();
        AdManager.getInstance().init(activity);
        AdManager.getInstance().loadAd(adView);

        ArgumentCaptor<AdRequest> requests = ArgumentCaptor.forClass(AdRequest.class);
        verify(adView, times(2)).loadAd(requests.capture());
        assertEquals("1", requests.getAllValues().get(0).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertNull(requests.getAllValues().get(1).getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
