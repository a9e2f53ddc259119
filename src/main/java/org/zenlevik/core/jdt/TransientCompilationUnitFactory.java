package org.zenlevik.core.jdt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.WorkingCopyOwner;

/**
 * Makes transient copies of compilation units: in-memory working copies, starting from the unit's
 * source, that may be edited (e.g. to compute code completions) and are never written back. A new
 * copy of a unit replaces (discards) the previous copy made of it.
 */
public class TransientCompilationUnitFactory {

	private static final Map<ICompilationUnit, ICompilationUnit> copies = new HashMap<ICompilationUnit, ICompilationUnit>();

	public static synchronized ICompilationUnit create(ICompilationUnit unit) throws JavaModelException {
		ICompilationUnit previous = copies.remove(unit);
		if (previous != null) {
			previous.discardWorkingCopy();
		}
		// an owner of its own, so the copy shares its buffer with no other working copy
		ICompilationUnit copy = unit.getWorkingCopy(new WorkingCopyOwner() {
		}, null);
		copies.put(unit, copy);
		return copy;
	}
}
