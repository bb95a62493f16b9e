/*
 * Holds the position, scale, rotation, color and animation state of one textured quad and draws it
 * with GLES20 through state owned by a GameRenderer. The constructor picks the "title" or "game"
 * atlas from spriteType and randomizes animation speed and direction. draw binds the texture only
 * when it differs from the last one bound, points texture coordinates at a UV buffer chosen by
 * IndexMapper.ordinal(spriteType), steps the frame for animated types, combines model, view and
 * projection matrices and draws six vertices. It must run with the GL context current and after
 * the renderer has set its handles, buffers and matrices.
 */
package cz.syvarex.bitcoinhunter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.Random;

import enums.IndexMapper;

public class Sprite {
    // pozice
    public float x = 0, y = 0, depth = 0;
    /**
     * width and height are kept as given, while the constructor sets scaleX and scaleY to half of
     * each; for example, width 4 gives scaleX 2.
     */
    float width, height;

    // pohyb
    float velocityX = 0, velocityY = 0;
    /**
     * Added to x and y only when the translation is built, so a sprite can be shifted without
     * moving its base position.
     */
    float offsetX = 0, offsetY = 0;
    /**
     * Rotation in degrees about the z axis, applied through Matrix.setRotateM in draw.
     */
    float angle = 0;
    /**
     * Stays 1 for the no-argument constructor; the other constructor replaces it with half the
     * width and height.
     */
    float scaleX = 1, scaleY = 1;
    float speed;

    // stavy
    float[] color = {1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * When false, draw returns before touching any GL state or stepping frame; mapped types 28 and
     * 29 clear it when a non-looping animation ends.
     */
    boolean visible = true;

    // textury
    public int tag;
    /**
     * Index into renderer.uvDigitFrames for mapped type 5, so it must stay within that array's
     * length.
     */
    int variant = 0;
    /**
     * GL texture id taken from the asset store; stays 0 when spriteType matches no case in the
     * constructor's switch.
     */
    private int texture;

    // sprite
    int spriteType;
    /**
     * Fractional frame counter. draw truncates it with (int) to pick a UV buffer, so with a step
     * below 1 several draws show the same frame.
     */
    float frame = 0;
    int phase = 0;
    float timer = 0;
    /**
     * 1 for the no-argument constructor; the other constructor replaces it with a random value
     * from 0.6 to 0.9.
     */
    float frameStep = 1f;
    /**
     * For mapped types 23 to 25, true counts frames up and false counts them down.
     */
    boolean reverse;
    /**
     * For mapped types 28 and 29, true restarts the animation at frame 0, and false hides the
     * sprite after its last frame.
     */
    boolean loop = false;
    boolean paused = false;
    boolean hidden = false;
    long startTime;

    // pro matice
    private final float[] modelMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];

    /**
     * Leaves every field at its declared default, so texture is 0, spriteType is 0 and scale is 1
     * until the caller sets them.
     */
    public Sprite() {
    }

    /**
     * Needs renderer.assets loaded, because the texture id is read here. frameStep and reverse
     * come from a new Random made for this sprite.
     */
    public Sprite(GameRenderer renderer, int spriteType, float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        scaleX = (width / 2);
        scaleY = (height / 2);

        Random r = new Random();

        // nextInt(4) gives 0 to 3, so the numerator is 6 to 9 and the step is 0.6 to 0.9; for
        // example, 2 gives 8 / 10 = 0.8. The cast to float comes before the division, since
        // integer 8 / 10 would give 0 and the frame would never move.
        frameStep = (float) (r.nextInt(4) + 6) / 10;
        // Values 5 to 9 out of 0 to 9 give true, so both directions have even odds.
        reverse = r.nextInt(10) >= 5;

        // spriteType counts from 1 in the switch below, while draw maps it through
        // IndexMapper.ordinal, so the two switches use different case numbers.
        this.spriteType = spriteType;

        // sprite types are numbered from 1
        switch (spriteType - 1) {
            // spriteType 1 lands on case 0 and takes "title"; spriteType 5 lands on case 4 and
            // takes "game". Any unlisted value falls to default and leaves texture at 0.
            case 0:
            case 1:
            case 2:
            case 3:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 20:
            case 21:
            case 34:
                texture = renderer.assets.getTexture("title").getId();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 35:
            case 36:
                texture = renderer.assets.getTexture("game").getId();
                break;
            default:
                break;
        }
    }

    public void draw(GameRenderer renderer) {
        // An invisible sprite skips all GL calls, so its frame stays where it stopped.
        if (!visible) return;

        // renderer.boundTexture holds the last texture id bound here. Binding only on change skips
        // redundant glBindTexture calls.
        if (texture != renderer.boundTexture) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            renderer.boundTexture = texture;
        }

        // The one color applies to all six vertices. It is set on every draw because the attribute
        // value is shared GL state that each sprite sets for itself.
        GLES20.glVertexAttrib4f(renderer.colorHandle, color[0], color[1], color[2], color[3]);

        // UV souřadnice podle typu spritu
        switch (IndexMapper.ordinal(spriteType)) {
            // Each branch rewinds its FloatBuffer to position 0 before glVertexAttribPointer,
            // because the Buffer overload reads from the buffer's current position.
            case 0:
                renderer.uvIconO.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconO);
                break;
            case 1:
                renderer.uvIconC.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconC);
                break;
            case 2:
                renderer.uvIconI.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconI);
                break;
            case 3:
                renderer.uvIconD.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconD);
                break;
            case 4:
                renderer.uvIconB.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconB);
                break;
            case 5:
                renderer.uvDigitFrames[variant].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvDigitFrames[variant]);
                break;
            case 6:
                renderer.uvIconR.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconR);
                break;
            case 7:
                renderer.uvIconS.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconS);
                break;
            case 8:
                renderer.uvIconE.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconE);
                break;
            case 9:
                renderer.uvIconF.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconF);
                break;
            case 10:
                renderer.uvIconG.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconG);
                break;
            case 11:
                renderer.uvIconH.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconH);
                break;
            case 12:
                renderer.uvIconK.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconK);
                break;
            case 13:
                renderer.uvIconP.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconP);
                break;
            case 14:
                renderer.uvIconJ.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconJ);
                break;
            case 15:
                renderer.uvIconT.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconT);
                break;
            case 16:
                renderer.uvIconV.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconV);
                break;
            case 17:
                renderer.uvIconU.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconU);
                break;
            case 18:
                renderer.uvIconN.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconN);
                break;
            case 19:
                renderer.uvIconY.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconY);
                break;
            case 20:
                renderer.uvIconW.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconW);
                break;
            case 21:
                renderer.uvIconX.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconX);
                break;
            case 22:
                // The current frame is drawn and then stepped, and the reset comes only once frame
                // exceeds 15, so index 15 can be read and uvTopFrames needs 16 entries. With step
                // 0.6, 14.4 becomes 15.0 and index 15 shows on the next draw; with step 0.8, 14.4
                // becomes 15.2 and wraps straight to 0.
                renderer.uvTopFrames[(int) frame].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvTopFrames[(int) frame]);
                frame += frameStep;
                if (frame > 15) {
                    frame = 0;
                }
                break;
            case 23:
                renderer.uvRightTileFrames[(int) frame].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvRightTileFrames[(int) frame]);
                // Mapped types 23, 24 and 25 share this stepping over indexes 0 to 59, so their
                // arrays need 60 entries. Counting down with step 0.7, frame 0.3 becomes -0.4 and
                // wraps to 59; counting up, any result above 59 wraps to 0.
                if (reverse) {
                    frame += frameStep;
                    if (frame > 59) frame = 0;
                } else {
                    frame -= frameStep;
                    if (frame < 0) frame = 59;
                }
                break;
            case 24:
                renderer.uvWaveFrames[(int) frame].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvWaveFrames[(int) frame]);
                if (reverse) {
                    frame += frameStep;
                    if (frame > 59) frame = 0;
                } else {
                    frame -= frameStep;
                    if (frame < 0) frame = 59;
                }
                break;
            case 25:
                renderer.uvTileFrames[(int) frame].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvTileFrames[(int) frame]);
                if (reverse) {
                    frame += frameStep;
                    if (frame > 59) frame = 0;
                } else {
                    frame -= frameStep;
                    if (frame < 0) frame = 59;
                }
                break;
            case 26:
                // frame is read but not stepped here, so this frame changes only when other code
                // sets it.
                renderer.uvLeftFrames[(int) frame].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvLeftFrames[(int) frame]);
                break;
            case 27:
                renderer.uvIconM.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconM);
                break;
            case 28:
            case 29:
                // Mapped types 28 and 29 share this run over indexes 0 to 47. Once frame passes
                // 47, a non-looping sprite turns invisible, and draw then returns early, so the
                // out-of-range frame is never used as an index. With step 0.9, 46.8 becomes 47.7
                // and the sprite hides without showing index 47.
                renderer.uvBlockFrames[(int) frame].position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvBlockFrames[(int) frame]);
                frame += frameStep;

                if (frame > 47) {
                    if (loop) {
                        frame = 0;
                    } else {
                        visible = false;
                    }
                }
                break;
            case 30:
                renderer.uvIconZ.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconZ);
                break;
            case 31:
                renderer.uvIconAb.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconAb);
                break;
            case 32:
                renderer.uvIconAc.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconAc);
                break;
            case 33:
                renderer.uvIconA.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconA);
                break;
            case 34:
                renderer.uvIconQ.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconQ);
                break;
            case 35:
                renderer.uvIconL.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconL);
                break;
            case 36:
                renderer.uvIconAa.position(0);
                GLES20.glVertexAttribPointer(renderer.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, renderer.uvIconAa);
                break;
            default:
                break;
        }

        // vertex pozice
        GLES20.glVertexAttribPointer(GameRenderer.positionHandle, 3, GLES20.GL_FLOAT, false, 0, renderer.quadVertices);
        // Three floats per vertex from renderer.quadVertices, which must hold at least the six
        // vertices drawn below.
        GLES20.glEnableVertexAttribArray(GameRenderer.positionHandle);

        // model matrix
        Matrix.setIdentityM(modelMatrix, 0);
        // translateM and scaleM post-multiply, so modelMatrix becomes T · S and the product below
        // is T · S · R. A vertex is therefore rotated first, then scaled, then moved to (x +
        // offsetX, y + offsetY, depth). With scaleX 2 and scaleY 1, a rotated quad is stretched
        // along the screen's x axis rather than its own.
        Matrix.translateM(modelMatrix, 0, x + offsetX, y + offsetY, depth);
        Matrix.scaleM(modelMatrix, 0, scaleX, scaleY, 1);
        // setRotateM writes all 16 entries, so rotationMatrix needs no identity reset first.
        Matrix.setRotateM(rotationMatrix, 0, angle, 0, 0, 1);
        // renderer.modelMatrix serves as shared scratch, and every sprite drawn replaces its
        // contents.
        Matrix.multiplyMM(renderer.modelMatrix, 0, modelMatrix, 0, rotationMatrix, 0);
        // The MVP matrix is projection · view · model. view · model goes through modelMatrix,
        // because multiplyMM leaves the result undefined when it overlaps an input.
        Matrix.multiplyMM(modelMatrix, 0, renderer.viewMatrix, 0, renderer.modelMatrix, 0);
        Matrix.multiplyMM(renderer.mvpMatrix, 0, renderer.projectionMatrix, 0, modelMatrix, 0);
        // transpose is false because android.opengl.Matrix stores matrices column-major, as GL
        // expects.
        GLES20.glUniformMatrix4fv(renderer.mvpMatrixHandle, 1, false, renderer.mvpMatrix, 0);

        // Six vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }
}
