/*
 * Contract for handing a ShipEntity back to a listener so it can delete or update it.
 */
package ship.name.generator.otp.fandom.pairings.adapter;

import ship.name.generator.otp.fandom.pairings.database.model.ShipEntity;

public interface OnShipChangeListener {
    void deleteShip(ShipEntity ship);
    void updateShip(ShipEntity ship);
}
