/*
 * Binds one item_ship row per cursor row. bindViewHolder reads the cursor's current row into a
 * ShipEntity and fills the row's views from it. The rating listener and the Delete click both
 * capture that entity, so each acts on the ship of the latest binding. The listener writes the
 * change and reloads the cursor, and the rows are then bound again.
 */
package ship.name.generator.otp.fandom.pairings.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ship.name.generator.otp.fandom.pairings.R;
import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;

/**
 * Shows each saved ship as an item_ship row. A rating the user changes and a press on Delete go
 * to the listener.
 */
public class ShipListAdapter extends ShipCursorAdapter<ShipListAdapter.ShipViewHolder> {

    private OnShipChangeListener listener;

    public ShipListAdapter(Context context, Cursor cursor, OnShipChangeListener listener) {
        super(context, cursor);
        this.listener = listener;
    }

    @Override
    public ShipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship, parent, false));
    }

    @Override
    public void bindViewHolder(ShipViewHolder holder, Cursor cursor) {
        ShipEntity ship = ShipEntity.fromCursor(cursor);
        holder.firstCharacter.setText(ship.getFirstCharacter());
        holder.secondCharacter.setText(ship.getSecondCharacter());
        holder.name.setText(ship.getName());
        holder.rating.setRating(ship.getRating());
        // A new listener replaces the old one on every bind, because holders are reused. The
        // setRating call above can fire a listener left from an earlier binding, but it passes
        // fromUser false, so only a user's change is saved.
        holder.rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                // The captured entity is changed in place and then handed on whole, so its other
                // fields go back unchanged.
                ship.setRating(rating);
                listener.updateShip(ship);
            }
        });
        holder.delete.setOnClickListener(view -> listener.deleteShip(ship));
    }

    /**
     * Holds the row's views, looked up once when the row is inflated rather than on every bind.
     */
    static class ShipViewHolder extends RecyclerView.ViewHolder {
        private TextView firstCharacter;
        private TextView secondCharacter;
        private TextView name;
        private RatingBar rating;
        private Button delete;

        ShipViewHolder(View view) {
            super(view);
            firstCharacter = view.findViewById(R.id.first_character);
            secondCharacter = view.findViewById(R.id.second_character);
            name = view.findViewById(R.id.name);
            rating = view.findViewById(R.id.rating);
            delete = view.findViewById(R.id.delete);
        }
    }
}
