/*
 * Mutable pair of float coordinates, zero when made without arguments.
 */
package cz.syvarex.bitcoinhunter;

public final class Vec2 {
    float x, y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2() {
        this.x = 0;
        this.y = 0;
    }
}
