// Stand-in for AndEngine (no renderer): see README, "Stand-ins".
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener {
	public InputStream open() throws IOException;
}
