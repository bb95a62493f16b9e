/*
 * Compiles one GLES 2.0 shader from source and returns its handle, or throws a RuntimeException.
 * Creation returning 0 and a failed compile both lead to the throw; a failed compile first logs
 * the info log and deletes the shader.
 */
package cz.syvarex.bitcoinhunter;

import android.opengl.GLES20;
import android.util.Log;

final class ShaderCompiler {
    static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                Log.e("ShaderHelper", "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        // Both a failed creation and a failed compilation end here
        if (shader == 0) {
            throw new RuntimeException("Error creating shader.");
        }
        return shader;
    }
}
