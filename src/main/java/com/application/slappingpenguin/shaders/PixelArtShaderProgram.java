/*
 * A single shared AndEngine shader program that draws textured, tinted sprites and softens the
 * edges between magnified pixel-art texels. It does not show plain blocky texels. link() binds the
 * attribute slots and then caches the uniform locations in static fields. bind() makes the program
 * current and uploads the matrix and sampler. After that, each Render* sprite class sets the three
 * extra uniforms (scale, bp_width, bp_height) itself. Those uniforms must be set after bind(),
 * because glUniform calls apply to whichever program is current.
 */
package com.application.slappingpenguin.shaders;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class PixelArtShaderProgram extends ShaderProgram {
	/**
	 * Created lazily on the first getInstance() call; every Render* sprite then shares this one
	 * program.
	 */
	private static PixelArtShaderProgram INSTANCE;
	/**
	 * These strings must match the uniform names declared in FRAGMENTSHADER, because link() looks
	 * up the locations by these names.
	 */
	public static final String SCALE = "scale";
	public static final String BP_WIDTH = "bp_width";
	public static final String BP_HEIGHT = "bp_height";
	
	 /**
	  * Passes the texture coordinates and the vertex colour through unchanged and transforms the
	  * position by the model-view-projection matrix.
	  */
	 public static final String VERTEXSHADER =
	           "uniform mat4 u_modelViewProjectionMatrix;\n" +
	           "attribute vec4 a_position;\n" +
	           "attribute vec2 a_textureCoordinates;\n" +
	           "attribute vec4 a_color;\n" +
	           "varying vec2 v_textureCoordinates;\n" +
	           "varying vec4 v_color;\n" +
	           "void main() {\n" +
	           "   v_color = a_color;\n" +
	           "\tv_textureCoordinates = a_textureCoordinates;\n" +
	           "\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" +
	           "}";
	 /**
	  * tex_pixel is the fragment's position in texel units, moved back by half a screen pixel
	  * (step = 1/scale), and frac is how much of that screen pixel lies before the next texel
	  * edge. For example, with scale 4 and sz * v = 10.9: tex_pixel = 10.775, corner = 11 and frac
	  * = 0.225 * 4 = 0.9. Then c1 is texel 10, c2 is floor(11.025) = 11, and c1 gets weight 0.9
	  * against c2's 0.1. When no edge falls inside the pixel, frac caps at 1 and c2 equals c1.
	  * Neighbours with zero alpha drop out, so the remaining weight goes to the visible side.
	  * Fragments whose own alpha is 0.1 or less keep the raw sample.
	  */
	 public static final String FRAGMENTSHADER =
			 "precision mediump float;\n" +
			 "//precision mediump sampler2D;\n" +
	         "uniform sampler2D u_texture_0;\n" +
	         "varying vec2 v_textureCoordinates;\n" +
	         "varying lowp vec4 v_color;\n" +
	         "uniform float scale; \n" +
	         "uniform float bp_width; \n" +
	         "uniform float bp_height; \n" +
	         "void main() {\n" +
	         "   vec2 sz = vec2(bp_width, bp_height);\n" +
	         "\tvec3 step = vec3(1.0/scale, 1.0/scale, 0);\n" +
	         "\tvec2 tex_pixel = sz * v_textureCoordinates - step.xy * 0.5;\n" +
	         "\tvec2 corner = floor(tex_pixel) + 1.0;\n" +
	         "\tvec2 frac = min((corner - tex_pixel) * vec2(scale, scale), vec2(1.0, 1.0));\n" +
	         "\tvec4 c0 = texture2D( u_texture_0, v_textureCoordinates );\n" +
	         "\tvec4 c1 = texture2D( u_texture_0, (floor(tex_pixel + step.zz) + 0.5) / sz);\n" +
	         "\tvec4 c2 = texture2D( u_texture_0, (floor(tex_pixel + step.xz) + 0.5) / sz);\n" +
	         "\tvec4 c3 = texture2D( u_texture_0, (floor(tex_pixel + step.zy) + 0.5) / sz);\n" +
	         "\tvec4 c4 = texture2D( u_texture_0, (floor(tex_pixel + step.xy) + 0.5) / sz);\n" +
	         "\tgl_FragColor = c0;\n" +
	         "   if(c0.w > 0.1) \n" +
	         "\t{ \n" +
	         "\t\t//if((abs(c1.x - c2.x) > 0.001 && abs(c1.x - c3.x) > 0.001) && abs(c1.x - c4.x) > 0.001)\n" +
	         "\t\t{\n" +
	         "\t\t\t\tvec2 frag = vec2(0.0);\n" +
	         "\t\tvec2 fragn = vec2(0.0);\n" +
	         "       if(c1.w > 0.0 || c3.w > 0.0){ \n" +
	         "       \tfrag.x = frac.x; \n" +
	         "       \tif(c2.w > 0.0 || c4.w > 0.0){ \n" +
	         "       \t\tfragn.x = (1.0 - frac.x); \n" +
	         "       \t}\n" +
	         "       \telse{ \n" +
	         "           \tfrag.x = 1.0; \n" +
	         "      \t \t}\n" +
	         "       }\n" +
	         "       else{ \n" +
	         "       \tif(c2.w > 0.0 || c4.w > 0.0) {fragn.x = 1.0;}\n" +
	         "       }\n" +
	         "       if(c1.w > 0.0 || c2.w > 0.0){ \n" +
	         "       \tfrag.y = frac.y; \n" +
	         "       \tif(c3.w > 0.0 || c4.w > 0.0){ \n" +
	         "       \t\tfragn.y = (1.0 - frac.y); \n" +
	         "      \t \t}\n" +
	         "      \t\telse{ \n" +
	         "           \tfrag.y = 1.0; \n" +
	         "       \t}\n" +
	         "       }\n" +
	         "       else{ \n" +
	         "       \tif(c3.w > 0.0 || c4.w > 0.0) {fragn.y = 1.0;}\n" +
	         "       }\n" +
	         "\t\tc1 *=        frag.x  *        frag.y;\n" +
	         "\t\tc2 *= fragn.x *    frag.y;\n" +
	         "\t\tc3 *=        frag.x  * fragn.y;\n" +
	         "\t\tc4 *= fragn.x * fragn.y;\n" +
	         "       //lowp vec4 value = (c1 + c2 + c3 + c4);\n" +
	         "       //value.a = 1.0;\n" +
	         "\t\t//gl_FragColor = mix(mix(c4,c3,frag.x),mix(c2,c1,frag.x),frag.y);\n" +
	         "\t\tgl_FragColor = v_color * (c1 + c2 + c3 + c4);\n" +
	         "\t\t//gl_FragColor = c1;\n" +
	         "\t\t}\n" +
	         "\t}\n" +
	         "}";
	 
	 /**
	  * Each location stays -1 until link() runs. GL ignores glUniform calls made at location -1.
	  * The fields are static so the sprite classes can set the uniforms without holding the
	  * instance.
	  */
	 public static int sUniformModelViewPositionMatrixLocation = -1;
	 public static int sUniformTexture0Location = -1;
	 public static int sUniformScale = -1;
	 public static int sUniformWidthBitmap = -1;
	 public static int sUniformHeightBitmap = -1;
	 
	private PixelArtShaderProgram() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	/**
	 * @return the shared shader program instance
	 */
	public static PixelArtShaderProgram getInstance() {
		if(INSTANCE == null)
			INSTANCE = new PixelArtShaderProgram();
		return INSTANCE;
	}
	
	@Override
	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
		// Attribute locations only take effect at link time, so they must be bound before
		// super.link().
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION, ShaderProgramConstants.ATTRIBUTE_COLOR);

		super.link(pGLState);
		// Uniform locations exist only after a successful link, so they are queried here rather
		// than in the constructor.
		sUniformModelViewPositionMatrixLocation = this.getUniformLocation(ShaderProgramConstants.UNIFORM_MODELVIEWPROJECTIONMATRIX);
		sUniformTexture0Location = this.getUniformLocation(ShaderProgramConstants.UNIFORM_TEXTURE_0);
		sUniformScale = this.getUniformLocation(SCALE);
		sUniformWidthBitmap = this.getUniformLocation(BP_WIDTH);
		sUniformHeightBitmap = this.getUniformLocation(BP_HEIGHT);

	}

	@Override
	public void bind(GLState pGLState, VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		super.bind(pGLState, pVertexBufferObjectAttributes);
		// The matrix is uploaded on every bind because it differs for each entity drawn.
		GLES20.glUniformMatrix4fv(sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);
		// Points the sampler at texture unit 0, where AndEngine binds the sprite's texture.
		GLES20.glUniform1i(sUniformTexture0Location, 0);
	}

	@Override
	public void unbind(GLState pGLState) {
		super.unbind(pGLState);
	}
}
