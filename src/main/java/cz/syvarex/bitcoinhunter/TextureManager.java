/*
 * Reads GL texture limits and decodes the title and game drawables into Texture objects.
 * loadTextures stores these in the renderer's assets map. getTexture and unloadTexture work on
 * this manager's own map, and getTexture logs any missing name and answers null.
 */
package cz.syvarex.bitcoinhunter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import java.util.HashMap;

public final class TextureManager {
    private final Context context;
    private final GlLimits limits;
    private final HashMap<String, Texture> textures;

    public TextureManager(Context context) {
        this.context = context;
        this.limits = new GlLimits();
        this.textures = new HashMap<>();
    }

    /**
     * A missing name is logged and yields null, so callers must check the result.
     */
    final Texture getTexture(String name) {
        if (this.textures.containsKey(name)) {
            return this.textures.get(name);
        }
        Log.d("TextureManager", String.format("Texture not loaded!%s", name));
        return null;
    }

    final void loadTextures(GameRenderer gameRenderer) {
        // These GL queries need a current GL context, so loadTextures must run on the thread that
        // owns it.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, this.limits.maxTextureSize, 0);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, this.limits.maxTextureUnits, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        gameRenderer.assets.textures.put("title", new Texture(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.title, options)));
        gameRenderer.assets.textures.put("game", new Texture(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.game, options)));
    }

    final void unloadTexture(String name) {
        this.textures.remove(name);
    }
}
