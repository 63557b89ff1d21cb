// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends Exception {
	private static final long serialVersionUID = 1L;

	public ShaderProgramLinkException(final String pMessage) {
		super(pMessage);
	}
}
