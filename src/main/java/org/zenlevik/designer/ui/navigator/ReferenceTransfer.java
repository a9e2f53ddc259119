package org.zenlevik.designer.ui.navigator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;

/**
 * Clipboard transfer of model references (IReference[]). A reference travels as its URI (its
 * toString form): the data is the count of references followed by their URIs, and reading it back
 * resolves each URI to a reference again.
 */
public class ReferenceTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "org.zenlevik.designer.ui.navigator.references"; //$NON-NLS-1$

	private static final int TYPE_ID = registerType(TYPE_NAME);

	private static final ReferenceTransfer INSTANCE = new ReferenceTransfer();

	private ReferenceTransfer() {
	}

	public static ReferenceTransfer getInstance() {
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected boolean validate(Object object) {
		return object instanceof IReference[];
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		IReference[] references = (IReference[]) object;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(references.length);
			for (IReference reference : references) {
				out.writeUTF(reference.toString());
			}
			out.close();
		} catch (IOException e) {
			// not thrown by a byte array stream
		}
		super.javaToNative(bytes.toByteArray(), transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null) {
			return null;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			IReference[] references = new IReference[in.readInt()];
			for (int i = 0; i < references.length; i++) {
				references[i] = ReferenceAdapterUtils.getKey(URI.createURI(in.readUTF()));
			}
			return references;
		} catch (IOException e) {
			// data not written by this transfer
			return null;
		}
	}
}
