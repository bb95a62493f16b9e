/*
 * Runs both the drawing and the game rules. One GLES 2.0 program draws every sprite as a tinted,
 * textured quad, and the round's numbers live in plain fields that MainActivity reads and resets.
 * onSurfaceCreated compiles the shaders, uploads the textures, builds the texture-coordinate
 * buffers and rebuilds the menu sprites; onSurfaceChanged fixes the projection; onDrawFrame moves
 * the coins and draws the group of the current screen. Touches enter through touch, which reports
 * menu buttons, coin hits and misses back to MainActivity, while startRound fills the play group
 * with fresh coins and the score display.
 */
package cz.syvarex.bitcoinhunter;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.listeners.FloatBufferUtil;

/**
 * Draws the current screen and keeps the game's state. The world is WIDTH x HEIGHT units with the
 * origin at the bottom left. onDrawFrame (GL thread) and touch (UI thread) synchronize on the
 * renderer.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * The projection in onSurfaceChanged always spans 0..WIDTH by 0..HEIGHT, so the world is
     * stretched to any view size and MainActivity scales touch coordinates by these same two
     * numbers.
     */
    static final float WIDTH = 480, HEIGHT = 800;
    // Sprite tags
    static final int PLAY = 1, SCORES = 2, TROLL_BOX = 3, REGISTER = 4, QUIT = 5, COIN = 6, HIT = 7;
    /**
     * Each coin hit adds COIN_VALUE to the score; each miss adds the current price to costs, and
     * the price then grows by START_PRICE.
     */
    static final int COIN_VALUE = 1000000, START_PRICE = 100000;

    /**
     * Passes the colour and the texture coordinate through to the fragment stage and places each
     * vertex with the combined model-view-projection matrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix; attribute vec4 a_Position; attribute vec4 a_Color;"
            + " attribute vec2 a_TexCoord; varying vec4 v_Color; varying vec2 v_TexCoord;"
            + " void main() { v_Color = a_Color; v_TexCoord = a_TexCoord; gl_Position = u_MVPMatrix * a_Position; }";
    /**
     * Multiplies the vertex colour into the texel, so a sprite's colour tints its texture and its
     * alpha feeds the blending set up in onSurfaceCreated.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float; uniform sampler2D u_Texture; varying vec4 v_Color; varying vec2 v_TexCoord;"
            + " void main() { gl_FragColor = v_Color * texture2D(u_Texture, v_TexCoord); }";
    // Two triangles over -1..1
    private static final float[] QUAD = {-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, -1, 0, 1, 1, 0, -1, 1, 0};

    private final MainActivity activity;
    final TextureManager assets;
    /** 1 leaving, 2 menu, 3 playing, 7 scores, 8 troll box. */
    volatile int screen = 2;
    /** The id of the texture bound last. */
    int boundTexture;
    int playedGames;
    long overallScore;
    // The round: score, costs and price in hundred-millionths of a BTC
    int score, costs, price = START_PRICE, coins, misses;
    /**
     * Wall-clock start in milliseconds; MainActivity turns it into the round's length in whole
     * seconds when it saves the score.
     */
    long roundStart;

    /**
     * Locations looked up after the program is linked in onSurfaceCreated; they belong to the
     * current GL context and are looked up again for each new one.
     */
    static int positionHandle;
    int colorHandle, texCoordHandle, mvpMatrixHandle;
    final float[] modelMatrix = new float[16], mvpMatrix = new float[16], viewMatrix = new float[16],
            projectionMatrix = new float[16];
    FloatBuffer quadVertices;
    FloatBuffer uvIconA, uvIconAa, uvIconAb, uvIconAc, uvIconB, uvIconC, uvIconD, uvIconE, uvIconF, uvIconG,
            uvIconH, uvIconI, uvIconJ, uvIconK, uvIconL, uvIconM, uvIconN, uvIconO, uvIconP, uvIconQ, uvIconR,
            uvIconS, uvIconT, uvIconU, uvIconV, uvIconW, uvIconX, uvIconY, uvIconZ;
    /**
     * Per-frame texture coordinates; onSurfaceCreated fills every slot, mostly with the buffer
     * that covers a whole texture.
     */
    final FloatBuffer[] uvDigitFrames = new FloatBuffer[10], uvTopFrames = new FloatBuffer[16],
            uvRightTileFrames = new FloatBuffer[60], uvWaveFrames = new FloatBuffer[60],
            uvTileFrames = new FloatBuffer[60], uvLeftFrames = new FloatBuffer[1], uvBlockFrames = new FloatBuffer[48];

    final EntityGroup menu = new EntityGroup();
    /**
     * Holds the round's sprites: the coins, short-lived HIT sprites and scoreDigits; startRound
     * clears and refills it.
     */
    final EntityGroup play = new EntityGroup();
    /** The round's score across the top of the screen, one digit sprite each; a child of play. */
    final EntityGroup scoreDigits = new EntityGroup();

    GameRenderer(MainActivity activity) {
        this.activity = activity;
        this.assets = new TextureManager(activity);
    }

    /**
     * Android's GL bindings read vertex data from direct buffers, so the floats are copied into
     * one, at 4 bytes per float.
     */
    private static FloatBuffer floatBuffer(float[] values) {
        ByteBuffer bytes = ByteBuffer.allocateDirect(values.length * 4);
        FloatBufferUtil.putFloats(bytes, values, 0);
        return bytes.asFloatBuffer();
    }

    /** The texture coordinates of QUAD's corners over the texture's part from (u0, v0) to (u1, v1), v down. */
    private static FloatBuffer uv(float u0, float v0, float u1, float v1) {
        // Follows QUAD's vertex order, so the quad's bottom-left corner gets (u0, v1) and its
        // top-right gets (u1, v0); for the whole texture, (-1, -1) samples (0, 1), because v grows
        // downward in the texture.
        return floatBuffer(new float[]{u0, v1, u1, v1, u1, v0, u0, v1, u1, v0, u0, v0});
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Standard alpha blending: a texel's alpha, times the sprite colour's alpha, decides how
        // much of what lies beneath shows through.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, ShaderCompiler.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, ShaderCompiler.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        colorHandle = GLES20.glGetAttribLocation(program, "a_Color");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // Textures can only be made on the thread that owns the GL context, so they are uploaded
        // here rather than in the constructor, and again for each new context.
        assets.loadTextures(this);
        // A new context starts with no texture bound, so the id remembered from an earlier context
        // must not be trusted.
        boundTexture = 0;

        quadVertices = floatBuffer(QUAD);
        // "title" is six bands: the title, then the words PLAY, SCORES, TROLL BOX, REGISTER and QUIT.
        // "game" is eleven cells: the coin, then the digits 0-9. The rest covers a whole texture.
        FloatBuffer uv = uv(0, 0, 1, 1);
        uvIconA = uvIconAa = uvIconAb = uvIconAc = uvIconB = uvIconC = uvIconD = uvIconE = uvIconF = uvIconG = uv;
        uvIconH = uvIconI = uvIconJ = uvIconK = uvIconL = uvIconM = uvIconN = uvIconO = uvIconP = uvIconQ = uv;
        uvIconR = uvIconS = uvIconT = uvIconU = uvIconV = uvIconW = uvIconX = uvIconY = uvIconZ = uv;
        for (FloatBuffer[] frames : new FloatBuffer[][]{uvTopFrames, uvRightTileFrames, uvWaveFrames,
                uvTileFrames, uvLeftFrames}) {
            Arrays.fill(frames, uv);
        }
        FloatBuffer[] bands = new FloatBuffer[6];
        for (int i = 0; i < bands.length; i++) {
            // Each band is one sixth of the height; for example i = 2 covers v from 2/6 to 3/6.
            bands[i] = uv(0, i / 6f, 1, (i + 1) / 6f);
        }
        // the bands of sprite types 1, 2, 3, 4, 13 and 14
        uvIconO = bands[0];
        uvIconC = bands[1];
        uvIconI = bands[2];
        uvIconD = bands[3];
        uvIconK = bands[4];
        uvIconP = bands[5];
        // The coin is the first of eleven equal cells across the texture, u from 0 to 1/11.
        uvIconB = uv(0, 0, 1 / 11f, 1);
        Arrays.fill(uvBlockFrames, uvIconB);
        for (int d = 0; d < uvDigitFrames.length; d++) {
            // Digit d sits one cell right of the coin: d = 0 covers u 1/11..2/11 and d = 9 covers
            // 10/11..11/11.
            uvDigitFrames[d] = uv((d + 1) / 11f, 0, (d + 2) / 11f, 1);
        }

        // Sprites keep their texture ids, so a new GL context needs new sprites
        menu.clearChildren();
        menu.addChild(new Sprite(this, 1, WIDTH / 2, 680, 400, 120));
        int[] tags = {PLAY, SCORES, TROLL_BOX, REGISTER, QUIT}, types = {2, 3, 4, 13, 14};
        float[][] colors = {{0.2f, 0.8f, 0.2f, 1}, {0.2f, 0.5f, 1, 1}, {1, 0.6f, 0.1f, 1}, {0.7f, 0.3f, 0.9f, 1},
                {0.9f, 0.2f, 0.2f, 1}};
        for (int i = 0; i < tags.length; i++) {
            // Buttons stack 110 units apart downward, at y 520, 410, 300, 190 and 80; the tag
            // tells onMenuButton which button was hit, and the type picks its band.
            Sprite button = new Sprite(this, types[i], WIDTH / 2, 520 - i * 110, 300, 80);
            button.tag = tags[i];
            button.color = colors[i];
            menu.addChild(button);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The viewport follows the real surface size while the projection stays 480 by 800, so a
        // view with another aspect ratio stretches the picture instead of cropping it.
        Matrix.orthoM(projectionMatrix, 0, 0, WIDTH, 0, HEIGHT, -1, 1);
        Matrix.setIdentityM(viewMatrix, 0);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (screen == 2) {
            menu.draw(this);
        } else if (screen == 3) {
            // Walks backwards so that removing a child does not shift the indices still to be
            // visited.
            for (int i = play.children.size() - 1; i >= 0; i--) {
                Sprite sprite = play.getChild(i);
                if (sprite.tag == HIT && !sprite.visible) {
                    play.removeChild(sprite);
                } else if (sprite.tag == COIN) {
                    // Coins move a fixed step per frame, not per elapsed time, and bounce by
                    // flipping a velocity component once the centre passes an edge, so a centre
                    // can stray slightly past the border before it turns.
                    sprite.x += sprite.velocityX;
                    sprite.y += sprite.velocityY;
                    if (sprite.x < 0 || sprite.x > WIDTH) sprite.velocityX = -sprite.velocityX;
                    if (sprite.y < 0 || sprite.y > HEIGHT) sprite.velocityY = -sprite.velocityY;
                }
            }
            play.draw(this);
        }
    }

    /**
     * A touch at a world point: a menu button, or a coin or a miss in a round.
     */
    synchronized void touch(Vec2 point) {
        if (screen == 2) {
            Sprite button = spriteAt(menu, point);
            if (button != null) {
                // Called while this renderer's lock is held; the PLAY button leads to startRound,
                // which enters the same monitor again, and Java allows that for the same thread.
                activity.onMenuButton(button.tag);
            }
        } else if (screen == 3) {
            Sprite coin = spriteAt(play, point);
            // Any touch not on a coin counts as a miss, including empty space.
            if (coin != null && coin.tag == COIN) {
                score += COIN_VALUE;
                coins++;
                showScore();
                // The HIT sprite marks where the coin was, and place then sends the coin itself to
                // a new random spot, so the round always has five coins.
                Sprite hit = new Sprite(this, 29, coin.x, coin.y, coin.width, coin.height);
                hit.tag = HIT;
                play.addChild(hit);
                place(coin);
                activity.onCoinHit();
            } else {
                // Costs grow as 100000, 300000, 600000, 1000000, 1500000 over successive misses,
                // so the 1000000 from one coin survives four misses and the fifth ends the round
                // through MainActivity.onMiss.
                costs += price;
                price += START_PRICE;
                misses++;
                activity.onMiss();
            }
        }
    }

    private static Sprite spriteAt(EntityGroup group, Vec2 point) {
        // Checks the most recently added child first; only visible, tagged, non-HIT sprites count,
        // each hit-tested as an axis-aligned box centred on its x and y. Returns null when none
        // matches.
        for (int i = group.children.size() - 1; i >= 0; i--) {
            Sprite sprite = group.getChild(i);
            if (sprite.visible && sprite.tag != 0 && sprite.tag != HIT
                    && Math.abs(point.x - sprite.x) <= sprite.width / 2
                    && Math.abs(point.y - sprite.y) <= sprite.height / 2) {
                return sprite;
            }
        }
        return null;
    }

    synchronized void startRound() {
        score = costs = coins = misses = 0;
        price = START_PRICE;
        roundStart = System.currentTimeMillis();
        play.clearChildren();
        // Five 64 by 64 coins, each given a random position and velocity by place.
        for (int i = 0; i < 5; i++) {
            Sprite coin = new Sprite(this, 5, 0, 0, 64, 64);
            coin.tag = COIN;
            place(coin);
            play.addChild(coin);
        }
        // Added after the coins, so it is the group's last child.
        play.addChild(scoreDigits);
        showScore();
        screen = 3;
    }

    private void showScore() {
        scoreDigits.clearChildren();
        // Centres the digits on WIDTH / 2, 32 units apart: a score of 3000000 has seven digits,
        // offset (7 - 1) / 2 = 3, so they run from x 144 to 336; a score of 0 puts one digit at
        // 240.
        String digits = String.valueOf(score);
        for (int i = 0; i < digits.length(); i++) {
            Sprite digit = new Sprite(this, 6, WIDTH / 2 + (i - (digits.length() - 1) / 2f) * 32, HEIGHT - 30, 32, 44);
            // The character minus '0' gives the digit's value, for example '7' gives 7.
            digit.variant = digits.charAt(i) - '0';
            scoreDigits.addChild(digit);
        }
    }

    private static void place(Sprite coin) {
        // Keeps the whole coin inside the world: a 64-unit coin gets x in 32..448 and y in
        // 32..768.
        coin.x = Utils.randomInRange(coin.width / 2, WIDTH - coin.width / 2);
        coin.y = Utils.randomInRange(coin.height / 2, HEIGHT - coin.height / 2);
        coin.velocityX = Utils.randomInRange(-2, 2);
        coin.velocityY = Utils.randomInRange(-2, 2);
    }
}
