/*
 * Callback that receives a selected item's position and its text.
 */
package ship.name.generator.otp.fandom.pairings.adapter;

public interface OnTextSelectListener {
    void onTextSelected(int position, CharSequence item);
}
