package simple.output;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An open file of the app: values come back in the order they were written; written data is
 * on disk after close().
 */
public class File {
	private final DataInputStream pInput;
	private final DataOutputStream pOutput;

	/**
	 * Exactly one stream is set: input for a read file, output for a written one.
	 */
	File(DataInputStream pInput, DataOutputStream pOutput) {
		this.pInput = pInput;
		this.pOutput = pOutput;
	}

	public boolean readBool() {
		try {
			// Past the end this throws a RuntimeException wrapping EOFException.
			return pInput.readBoolean();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public int readInt() {
		try {
			return pInput.readInt();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * On a file opened for reading the output stream is null, so writes throw
	 * NullPointerException; reads on a written file do the same.
	 */
	public void writeBool(boolean bValue) {
		try {
			pOutput.writeBoolean(bValue);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public void writeInt(int iValue) {
		try {
			pOutput.writeInt(iValue);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Closing flushes the buffered output; without it written data may be lost.
	 */
	public void close() {
		try {
			if (pInput != null) {
				pInput.close();
			} else {
				pOutput.close();
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
}
