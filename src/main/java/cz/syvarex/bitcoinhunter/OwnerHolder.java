/*
 * Wraps a TrollBoxController; DispatchRunnable type 0 expects this wrapper as its payload.
 */
package cz.syvarex.bitcoinhunter;

final class OwnerHolder {
    final TrollBoxController owner;

    OwnerHolder(TrollBoxController owner) {
        this.owner = owner;
    }
}
