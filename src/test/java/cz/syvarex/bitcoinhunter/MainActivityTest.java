package cz.syvarex.bitcoinhunter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MainActivityTest extends GameTest {

    @Test
    public void startsToTheMenu() {
        start();
        GameRenderer renderer = MainActivity.gameRenderer;
        assertEquals(2, renderer.screen);
        // the title and the five buttons, told apart by their tags
        assertEquals(6, renderer.menu.children.size());
        for (int tag = GameRenderer.PLAY; tag <= GameRenderer.QUIT; tag++) {
            button(tag);
        }
        assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
    }
}
