/*
 * Checks the first screen after start: the menu, its six sprites with their tags and uv bands, and
 * the visible banner.
 */
package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;

@Config(shadows = DrawingTest.GL.class)
public class MainActivityTest extends GameTest {

    @Test
    public void startsToTheMenu() {
        start();
        GameRenderer renderer = MainActivity.gameRenderer;
        // Screen 2 is the menu in all these tests.
        assertEquals(2, renderer.screen);
        // the title and the five buttons, told apart by their tags, each drawn from its own band of "title"
        DrawingTest.GL.uvs.clear();
        renderer.onDrawFrame(null);
        assertEquals(6, renderer.menu.children.size());
        assertEquals(6, DrawingTest.GL.uvs.size());
        for (int band = 0; band < 6; band++) {
            assertEquals(band, renderer.menu.getChild(band).tag);
            FloatBuffer uv = DrawingTest.GL.uvs.get(band);
            float top = 1, bottom = 0;
            // Indices 1, 3 and so on up to 11 are the v coordinates of the six vertices; band 2,
            // for example, must span 2/6 to 3/6.
            for (int i = 1; i < 12; i += 2) {
                top = Math.min(top, uv.get(i));
                bottom = Math.max(bottom, uv.get(i));
            }
            assertEquals(band / 6f, top, 1e-6);
            assertEquals((band + 1) / 6f, bottom, 1e-6);
        }
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
    }
}
