package app.listeners;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatBufferUtil {

    public static void putFloats(ByteBuffer buffer, float[] floats, int index) {
        // Cast to Buffer so position(int) resolves to Buffer's method on older runtimes
        ((Buffer) buffer.order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(floats))
                .position(index);
    }
}
