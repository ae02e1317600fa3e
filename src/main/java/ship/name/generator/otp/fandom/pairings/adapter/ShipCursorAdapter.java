/*
 * Backs a RecyclerView list with a database Cursor. The item count and the ids come from the
 * cursor, and subclasses fill each row through bindViewHolder once the cursor has been moved to
 * that row's position. A DataSetObserver registered on the current cursor keeps a validity flag in
 * step and triggers a full refresh whenever the cursor reports a change or is invalidated.
 * swapCursor moves that observer from the old cursor to the new one.
 */
package ship.name.generator.otp.fandom.pairings.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ShipCursorAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private Cursor cursor;
    private boolean dataValid;
    private int rowIdColumn;
    private DataSetObserver changeObserver;

    public ShipCursorAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
        dataValid = cursor != null;
        // Row ids are read from the "_id" column. -1 means there is no cursor, and getColumnIndex
        // also yields -1 when the column is absent.
        rowIdColumn = dataValid ? cursor.getColumnIndex("_id") : -1;
        changeObserver = new ChangeObserver();
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(changeObserver);
        }
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 when there is no valid data, or when the position lies outside the cursor's
        // rows, because moveToPosition then returns false.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding requires data that the observer has not invalidated; getItemCount reports 0 in
        // that state.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindViewHolder(holder, cursor);
    }

    public abstract void bindViewHolder(VH vh, Cursor cursor);

    // Replaces the cursor and returns the old one without closing it, or null if it is the same cursor.
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null && changeObserver != null) {
            oldCursor.unregisterDataSetObserver(changeObserver);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (changeObserver != null) cursor.registerDataSetObserver(changeObserver);
            // Unlike the constructor, this throws if the new cursor has no "_id" column.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
        } else {
            rowIdColumn = -1;
            dataValid = false;
        }
        notifyDataSetChanged();
        return oldCursor;
    }

    private class ChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // A change notification means the cursor holds usable rows again, so the flag is
            // restored before the full refresh.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
