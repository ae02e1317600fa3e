/*
 * Robolectric tests that run MainActivity against the real repository, seeded with two ships
 * before each launch. They check what the rows show, the divider drawing, the rating and delete
 * round trips, the generate dialog, the ad consent extras and the analytics events. The row helper
 * scrolls to a position and idles the main looper so that row is laid out before lookup. The
 * storedShip helper reads straight from the repository, so database state can be compared with the
 * screen.
 */
package ship.name.generator.otp.fandom.pairings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import ship.name.generator.otp.fandom.pairings.database.PairingRepository;
import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;
import ship.name.generator.otp.fandom.pairings.utils.AdManager;
import ship.name.generator.otp.fandom.pairings.utils.AnalyticsTracker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView ships;

    /**
     * Ships are seeded before the activity is built, so its first cursor already holds Drarry and
     * Romione in that order.
     */
    @Before
    public void startWithTwoPairings() {
        PairingRepository.getInstance().init(RuntimeEnvironment.getApplication());
        PairingRepository.getInstance().addShip("Harry", "Draco", "Drarry", 2);
        PairingRepository.getInstance().addShip("Ron", "Hermione", "Romione", 4);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ships = activity.findViewById(R.id.ships);
    }

    private View row(int position) {
        // findViewByPosition gives null for a row that is not laid out, so the scroll must be
        // processed by idling the looper first.
        ships.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ships.getLayoutManager().findViewByPosition(position);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Each call opens its own cursor and closes it through try-with-resources, reading the row at
     * position in getAllShips order.
     */
    private ShipEntity storedShip(int position) {
        try (Cursor cursor = PairingRepository.getInstance().getAllShips()) {
            cursor.moveToPosition(position);
            return ShipEntity.fromCursor(cursor);
        }
    }

    /**
     * performClick runs generate at once, so any dialog exists as soon as this returns.
     */
    private void generate(String first, String second) {
        ((EditText) activity.findViewById(R.id.first_character_input)).setText(first);
        ((EditText) activity.findViewById(R.id.second_character_input)).setText(second);
        activity.findViewById(R.id.generate).performClick();
    }

    @Test
    public void startShowsStoredPairingsInIdOrderWithADividerUnderEachRow() {
        assertEquals(2, ships.getAdapter().getItemCount());
        assertEquals("Drarry", text(0, R.id.name));
        assertEquals("Harry", text(0, R.id.first_character));
        assertEquals("Draco", text(0, R.id.second_character));
        assertEquals("Romione", text(1, R.id.name));
        // The rating stored as 4 in the REAL column comes back as 4f.
        assertEquals(4f, ((RatingBar) row(1).findViewById(R.id.rating)).getRating(), 0);

        // The mocked canvas records draw calls. One drawRect is expected per laid-out child, and
        // the first rectangle's top must sit at the first row's bottom, so each divider is drawn
        // under its row.
        Canvas canvas = mock(Canvas.class);
        ships.getItemDecorationAt(0).onDrawOver(canvas, ships, new RecyclerView.State());
        ArgumentCaptor<RectF> bounds = ArgumentCaptor.forClass(RectF.class);
        verify(canvas, times(ships.getChildCount())).drawRect(bounds.capture(), any(Paint.class));
        assertEquals(ships.getChildAt(0).getBottom(), bounds.getAllValues().get(0).top, 0);
    }

    @Test
    public void changingARatingStoresItAndTheReloadedListShowsIt() {
        RatingBar rating = row(1).findViewById(R.id.rating);
        // The listener is called directly with fromUser true, as a user's drag would call it. This
        // runs updateShip and the reload.
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 5, true);

        assertEquals(5f, storedShip(1).getRating(), 0);
        assertEquals("Romione", storedShip(1).getName());
        assertEquals(5f, ((RatingBar) row(1).findViewById(R.id.rating)).getRating(), 0);
        // Row 0 keeping its 2 shows that only the changed ship was written.
        assertEquals(2f, ((RatingBar) row(0).findViewById(R.id.rating)).getRating(), 0);
    }

    @Test
    public void deleteRemovesThePairingFromTheDatabaseAndTheList() {
        // After the delete and reload, Romione moves up to position 0 and only one child is laid
        // out.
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
        // The first request is made while no consent is stored, so the status is UNKNOWN and the
        // request carries npa "1". init runs again after PERSONALIZED is written, and the second
        // request then has no AdMob extras bundle at all.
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

    @Test
    public void generateOffersTheBlendedNamesAndChoosingOneSavesIt() {
        // An empty second name must open no dialog.
        generate("Harry", "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        generate("Harry", "Draco");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Harco", "Drary"}, dialog.getItems());
        // Item 1 is "Drary". It is saved as the third row, at position 2, with rating 0 and the
        // names from the input fields.
        dialog.clickOnItem(1);

        ShipEntity saved = storedShip(2);
        assertEquals("Harry", saved.getFirstCharacter());
        assertEquals("Draco", saved.getSecondCharacter());
        assertEquals("Drary", saved.getName());
        assertEquals(0f, saved.getRating(), 0);
        assertEquals("Drary", text(2, R.id.name));
    }

    @Test
    public void generatingAndSavingLogEventsToFirebaseAndFlurry() {
        FirebaseAnalytics firebase = mock(FirebaseAnalytics.class);
        // The static mocks only hold inside this block. init is run again inside it so the tracker
        // picks up the mocked FirebaseAnalytics instance.
        try (MockedStatic<FirebaseAnalytics> firebaseStatic = mockStatic(FirebaseAnalytics.class);
                MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            firebaseStatic.when(() -> FirebaseAnalytics.getInstance(any())).thenReturn(firebase);
            AnalyticsTracker.getInstance().init(activity);
            generate("Harry", "Draco");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

            flurry.verify(() -> FlurryAgent.logEvent("generate_ship_names",
                    Map.of("first_character", "Harry", "second_character", "Draco")));
            // The save event has no parameters, so Flurry gets a null map and Firebase gets an
            // empty bundle (checked below).
            flurry.verify(() -> FlurryAgent.logEvent("save_pairing", (Map<String, String>) null));
            ArgumentCaptor<Bundle> bundles = ArgumentCaptor.forClass(Bundle.class);
            verify(firebase).logEvent(eq("generate_ship_names"), bundles.capture());
            // The captor keeps call order: index 0 holds the generate bundle and index 1 the save
            // bundle.
            verify(firebase).logEvent(eq("save_pairing"), bundles.capture());
            assertEquals("Harry", bundles.getAllValues().get(0).getString("first_character"));
            assertEquals("Draco", bundles.getAllValues().get(0).getString("second_character"));
            assertTrue(bundles.getAllValues().get(1).isEmpty());
        }
    }
}
