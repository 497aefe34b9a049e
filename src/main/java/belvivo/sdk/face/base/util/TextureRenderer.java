/*
 * Builds one GLES 2.0 program that samples an external (OES) camera texture and paints it over a
 * full-screen quad. The constructor compiles and links both shaders and picks plain or left-right
 * flipped texture coordinates. draw binds the texture, feeds both coordinate arrays, applies the
 * caller's matrix and draws. Both must run on a thread whose GL context is current.
 */
package belvivo.sdk.face.base.util;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws the camera's OES texture over the whole surface, mirrored for the front camera when asked. */
public class TextureRenderer {
    private static final String VERTEX = "attribute vec4 aPos;attribute vec4 aTex;uniform mat4 uTexMatrix;"
            + "varying vec2 vTex;void main(){gl_Position=aPos;vTex=(uTexMatrix*aTex).xy;}";
    /**
     * A preprocessor directive needs a line of its own, hence the newline after it.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vTex;uniform samplerExternalOES sTex;"
            + "void main(){gl_FragColor=texture2D(sTex,vTex);}";
    /**
     * The corners are in triangle-strip order (bottom-left, bottom-right, top-left, top-right), so
     * two triangles cover the whole viewport.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * These are the same corners with s swapped between 0 and 1, which flips the image left to
     * right.
     */
    private static final float[] MIRRORED = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    private final int textureId;
    private final int program;
    private final FloatBuffer vertices = buffer(VERTICES);
    private final FloatBuffer texture;

    public TextureRenderer(int textureId) {
        this(textureId, false);
    }

    public TextureRenderer(int textureId, boolean mirror) {
        this.textureId = textureId;
        texture = buffer(mirror ? MIRRORED : TEXTURE);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
    }

    /**
     * texMatrix is a 4x4 column-major matrix read from index 0. It transforms each coordinate,
     * whose missing z and w default to 0 and 1.
     */
    public void draw(float[] texMatrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler uniform is never set and keeps its default of 0, which matches texture unit
        // 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, texture);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float. Position 0 makes GL start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
