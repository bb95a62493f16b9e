/*
 * Sprite that holds an ordered Vector of child sprites and draws each one, in insertion order,
 * with the same renderer.
 */
package cz.syvarex.bitcoinhunter;

import java.util.Vector;

public final class EntityGroup extends Sprite {
    Vector<Sprite> children;

    public EntityGroup() {
        this.children = new Vector<>();
    }

    @Override
    public final void draw(GameRenderer renderer) {
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            this.children.get(i).draw(renderer);
        }
    }

    /**
     * An index out of range returns a new, empty Sprite instead of throwing, so callers never
     * receive null.
     */
    final Sprite getChild(int index) {
        try {
            return this.children.get(index);
        } catch (Exception e) {
            return new Sprite();
        }
    }

    final void addChild(Sprite sprite) {
        this.children.add(sprite);
    }

    final void clearChildren() {
        this.children.clear();
    }

    final void removeChild(Sprite sprite) {
        this.children.remove(sprite);
    }
}
