/*
 * Orders tree elements: Project elements come first, then ordinary elements, then CommandObject
 * entries, then CurrentIterationObject entries. Two elements of the same kind, or two ordinary
 * ones, are sorted by display string without regard to case.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.Comparator;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.designer.ui.variables.CommandObject;
import org.zenlevik.designer.ui.variables.CurrentIterationObject;

public class ZenlevikElementTreeComparator implements Comparator<IZenlevikElement> {

	public int compare(IZenlevikElement arg0, IZenlevikElement arg1) {

		// first compare by the Project
		if ((arg0 instanceof Project) || (arg1 instanceof Project)) {
			// When both are projects neither test fires, and they fall through to the
			// display-string comparison.
			if ((arg0 instanceof Project) && !(arg1 instanceof Project)) {
				return -1;
			}
			if ((arg1 instanceof Project) && !(arg0 instanceof Project)) {
				return 1;
			}
		}

		// next compare by the CurrentIterationObject
		else if ((arg0 instanceof CurrentIterationObject) || (arg1 instanceof CurrentIterationObject)) {
			// Only reached when neither side is a Project; a current-iteration entry sorts after
			// everything but projects.
			if ((arg0 instanceof CurrentIterationObject) && !(arg1 instanceof CurrentIterationObject)) {
				return 1;
			}
			if ((arg1 instanceof CurrentIterationObject) && !(arg0 instanceof CurrentIterationObject)) {
				return -1;
			}
		}

        // next compare by the Command
        else if ((arg0 instanceof CommandObject) || (arg1 instanceof CommandObject)) {
            // Reached when neither side is a Project or CurrentIterationObject, so commands sort
            // after ordinary elements but before the current-iteration entry.
            if ((arg0 instanceof CommandObject) && !(arg1 instanceof CommandObject)) {
                return 1;
            }
            if ((arg1 instanceof CommandObject) && !(arg0 instanceof CommandObject)) {
                return -1;
            }
        }

		// otherwise compare by display string
		return arg0.getDisplayString().compareToIgnoreCase(arg1.getDisplayString());
	}
}
