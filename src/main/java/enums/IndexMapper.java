package enums;

/**
 * Sprite types are numbered from 1, the uv switch in Sprite.draw from 0.
 */
public final class IndexMapper {

    private IndexMapper() {
    }

    public static int ordinal(int spriteType) {
        return spriteType - 1;
    }
}
