/*
 * Empty type accepted by AdManager.setListener; it declares no callbacks.
 */
package ship.name.generator.otp.fandom.pairings.utils;

public interface AdManagerListener {
}
