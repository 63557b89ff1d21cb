// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.shader;

import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/** Nothing is compiled, linked or bound. */
public class ShaderProgram {
	protected int mProgramID = -1;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
	}

	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
	}

	public void unbind(final GLState pGLState) {
	}

	/** No program exists, so every uniform is missing (-1, which GL ignores). */
	public int getUniformLocation(final String pUniformName) {
		return -1;
	}
}
