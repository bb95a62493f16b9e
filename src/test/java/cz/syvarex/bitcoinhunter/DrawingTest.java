/*
 * Replaces GLES20 with a recording shadow and checks what the renderer sends it: texture binds, uv
 * buffers, how animated sprite types step their frames, and the shader compile failure path. The
 * shadow's lists and counters are static and last across every test that installs it, so tests
 * clear or restore what they rely on.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.*;

import android.opengl.GLES20;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Config(shadows = DrawingTest.GL.class)
public class DrawingTest extends GameTest {

    /** GLES20 that hands out texture ids, records binds and uv buffers and reports a compile status. */
    @Implements(GLES20.class)
    public static class GL {
        /**
         * Texture ids passed to glBindTexture, in call order; each test that asserts on it clears
         * it first.
         */
        static final List<Integer> binds = new ArrayList<>();
        /**
         * Only buffers passed with a component size of 2 are kept, so attributes with any other
         * size never land here.
         */
        static final List<FloatBuffer> uvs = new ArrayList<>();
        /**
         * Ids come from a pre-increment, so they run 1, 2, 3 and are never 0. status is what every
         * shader query reports, 1 by default.
         */
        static int textures, status = 1;

        @Implementation
        protected static void glGenTextures(int n, int[] ids, int offset) {
            ids[offset] = ++textures;
        }

        @Implementation
        protected static int glCreateShader(int type) {
            return 1;
        }

        @Implementation
        protected static void glGetShaderiv(int shader, int name, int[] params, int offset) {
            // Writes status whatever parameter is asked for, so setting it to 0 makes every shader
            // check fail.
            params[offset] = status;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            binds.add(texture);
        }

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
            if (size == 2) {
                uvs.add((FloatBuffer) ptr);
            }
        }
    }

    @Test
    public void drawsEachScreenBindingATextureOnlyWhenItChanges() {
        GL.binds.clear();
        MainActivity activity = start();
        GameRenderer r = MainActivity.gameRenderer;
        int title = r.assets.getTexture("title").getId(), game = r.assets.getTexture("game").getId();
        // each upload binds, then the menu's first sprite binds the title once
        assertEquals(Arrays.asList(title, game, title), GL.binds);
        // Another frame on the unchanged menu adds no bind, because the title texture is still
        // bound.
        r.onDrawFrame(null);
        assertEquals(3, GL.binds.size());
        tap(activity, button(GameRenderer.PLAY));
        r.onDrawFrame(null);
        r.onDrawFrame(null);
        // Leaving the menu adds one bind of game across two frames; the second frame reuses it.
        assertEquals(Arrays.asList(title, game, title, game), GL.binds);
        // every sprite type finds its texture and uv buffer
        for (int type = 1; type <= 37; type++) {
            new Sprite(r, type, 0, 0, 1, 1).draw(r);
        }
        assertNull(r.assets.getTexture("coin"));
        assertEquals(0, r.menu.getChild(6).tag);
    }

    private static float after(Sprite sprite, int draws) {
        for (int i = 0; i < draws; i++) {
            sprite.draw(MainActivity.gameRenderer);
        }
        return sprite.frame;
    }

    private static Sprite sprite(int type, boolean reverseOrLoop) {
        Sprite sprite = new Sprite(MainActivity.gameRenderer, type, 0, 0, 1, 1);
        // With a step of 0.9, n draws move the frame to n times 0.9; for example, 16 draws give
        // 14.4.
        sprite.frameStep = 0.9f;
        sprite.reverse = sprite.loop = reverseOrLoop;
        return sprite;
    }

    @Test
    public void framesWrapRunBothWaysAndBlocksHideUnlessLooping() {
        start();
        Sprite top = sprite(23, false), up = sprite(24, true), down = sprite(26, false);
        // Type 23 steps forward: 16 draws reach 14.4, and the 17th, which would reach 15.3, wraps
        // to 0.
        assertEquals(14.4, after(top, 16), 0.01);
        assertEquals(0, after(top, 1), 0);
        assertEquals(58.5, after(up, 65), 0.01);
        assertEquals(0, after(up, 1), 0);
        // Type 26 counts down without the reverse flag: the first draw lands on 59, and the next
        // subtracts 0.9.
        assertEquals(59, after(down, 1), 0);
        assertEquals(58.1, after(down, 1), 0.01);

        Sprite block = sprite(29, false), looping = sprite(30, true);
        // The non-looping block reaches 47.7 on its 53rd draw, turns invisible and then stops
        // changing frame; the looping one wraps to 0 on that draw instead.
        assertEquals(46.8, after(block, 52), 0.01);
        assertTrue(block.visible);
        assertEquals(47.7, after(block, 1), 0.01);
        assertFalse(block.visible);
        assertEquals(47.7, after(block, 5), 0.01);
        assertEquals(0, after(looping, 53), 0);
        assertTrue(looping.visible);
    }

    @Test
    public void aShaderThatFailsToCompileStopsTheSurface() {
        start();
        // A status of 0 makes onSurfaceCreated throw. The finally puts 1 back because the shared
        // static value would otherwise break later tests that use this shadow.
        GL.status = 0;
        try {
            RuntimeException e = assertThrows(RuntimeException.class,
                    () -> MainActivity.gameRenderer.onSurfaceCreated(null, null));
            assertEquals("Error creating shader.", e.getMessage());
        } finally {
            GL.status = 1;
        }
    }
}
