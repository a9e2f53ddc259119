/*
 * Offers quick fixes for a relationship whose reverse relationship does not point back to it. The
 * marker is checked first, and no fixes are offered when the relationship has no reverse or the
 * two already point to each other. Otherwise two fixes are offered. The first opens the other data
 * type's editor and sets that side's reverse relationship and target data type. The second opens
 * this element's editor and unsets its reverse relationship. Each fix reloads its objects from the
 * marker it is given and runs its change through the editor's command stack.
 */
package org.zenlevik.designer.ui.markerResolution;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.ui.IMarkerResolution;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;

public class BidirectionalRelationshipsProblemResolver extends AbstractMarkerResolutionGenerator {

    /**
     * A CoreException while inspecting the marker is logged as an error, and no fixes are offered
     * instead of the exception being passed on.
     */
    public IMarkerResolution[] getResolutions(IMarker marker) {
        try {
            return resolveRelationshipsMustMutuallyReference(marker);
        } catch (CoreException e) {
            IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
                    "Exception generating resolution(s) for marker " + marker, e); //$NON-NLS-1$
            ZenlevikCoreUIPlugin.getLogger().log(status);
            return new IMarkerResolution[0];
        }
    }

    /**
     * Fixes problems reported for bidirectional relationships.
     * <p>
     * <br>
     * <br>
     * The error occurs if the two relationship are not properly pointing to each
     * other.
     */
    @SuppressWarnings("restriction")
    private IMarkerResolution[] resolveRelationshipsMustMutuallyReference(final IMarker marker) throws CoreException {
        // One empty array is shared by both early returns.
        final IMarkerResolution[] nullMarkerResolution = new IMarkerResolution[0];

        // Loaded from the marker's file, so these checks see the saved state, not any unsaved
        // changes in an open editor.
        final Core sourceCore = getSourceCore(marker);
        final Relationship relationship = getSourceElement(marker, sourceCore);
        Relationship reverseRelationship = null;
        // An element missing from the loaded resource leaves the reverse relationship null, so
        // that case falls into the warning path below.
        if (relationship != null) {
            reverseRelationship = relationship.getReverseRelationship();
        }
        // who knows what to do in this situation?
        if (reverseRelationship == null) {
            IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "There is a marker, but no problem to fix, since the relationship is unidirectional");
            ZenlevikCoreUIPlugin.getLogger().log(status);
            return nullMarkerResolution;
        }

        // in case they suddenly point to each other
        boolean markerHasAutofixed = relationship.equals(reverseRelationship.getReverseRelationship());
        if (markerHasAutofixed) {
            IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "There is a marker, but no problem to fix, since the relationships do reference each other");
            ZenlevikCoreUIPlugin.getLogger().log(status);
            return nullMarkerResolution;
        }

        // Repairs the other side: the reverse relationship is made to point back here, and its
        // target is set to this core.
        IMarkerResolution correctOppositeRelationshipResolution = new IMarkerResolution() {
            public String getLabel() {
                return Messages.BidirectionalRelationshipsProblemResolver_quickfixLabel_connectOppositeRelationship;
            }

            @SuppressWarnings("restriction")
            public void run(IMarker aMarker) {
                try {
                    // get bid-rel-other
                    final Core thisDataType = getSourceCore(aMarker);
                    final Relationship relationship = getSourceElement(aMarker, thisDataType);
                    final IReference reverseReference = relationship.getReverseRelationship().getReference();
                    // The other data type's editor is opened so the change goes through its
                    // editing domain and can be undone there.
                    CoreObjectEditor otherEditor = (CoreObjectEditor) ZenlevikEditorUtils.openEditor(reverseReference);
                    // look up the reverse relationship inside the model of the opened editor
                    final String fragment = EcoreUtil.getURI(relationship.getReverseRelationship()).fragment();
                    // This editor's model is used rather than the reverse relationship loaded from
                    // the file, so the change lands on the object the editor works with.
                    final DataType otherDataType = (DataType) otherEditor.getModel();
                    final Relationship reverseRelationship = (Relationship) ReferenceAdapterUtils.getEObject(
                            otherDataType.eResource(), fragment);
                    // actually fix
                    try {
                        // Validation stays off while both values are set and is resumed in
                        // finally, even if the command fails.
                        otherEditor.suspendValidation();
                        // Both sets are combined into one command, so a single undo reverts them
                        // together.
                        CompoundCommand command = new CompoundCommand();
                        command.append(new SetCommand(otherEditor.getEditingDomain(), reverseRelationship,
                                DataPackage.Literals.RELATIONSHIP__REVERSE_RELATIONSHIP, relationship));
                        command.append(new SetCommand(otherEditor.getEditingDomain(), reverseRelationship,
                                DataPackage.Literals.RELATIONSHIP__TARGET_DATA_TYPE, thisDataType));
                        otherEditor.getEditingDomain().getCommandStack().execute(command);
                    } finally {
                        otherEditor.resumeValidation();
                    }
                } catch (CoreException e) {
                    IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
                            "Exception running resolution(s) for marker " + aMarker, e); //$NON-NLS-1$
                    ZenlevikCoreUIPlugin.getLogger().log(status);
                }
            }
        };

        // Breaks the link from this side by unsetting its reverse relationship, which makes the
        // relationship unidirectional.
        IMarkerResolution disconnectRelationshipsResolution = new IMarkerResolution() {
            public String getLabel() {
                return Messages.BidirectionalRelationshipsProblemResolver_quickfixLabel_disconnectOppositeRelationship;
            }

            @SuppressWarnings("restriction")
            public void run(IMarker aMarker) {
                try {
                    // actually fix
                    CoreObjectEditor thisEditor = (CoreObjectEditor) ZenlevikEditorUtils.openEditor(aMarker);
                    final Relationship relationship = getSourceElement(aMarker, thisEditor.getModel());
                    // UNSET_VALUE clears the feature instead of setting it to a value.
                    SetCommand command = new SetCommand(thisEditor.getEditingDomain(), relationship,
                            DataPackage.Literals.RELATIONSHIP__REVERSE_RELATIONSHIP, SetCommand.UNSET_VALUE);
                    thisEditor.getEditingDomain().getCommandStack().execute(command);
                } catch (CoreException e) {
                    IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui",
                            "Exception running resolution(s) for marker " + aMarker, e); //$NON-NLS-1$
                    ZenlevikCoreUIPlugin.getLogger().log(status);
                }
            }
        };

        // The connect fix is listed before the disconnect fix.
        IMarkerResolution[] markerResolutions = new IMarkerResolution[] {
                correctOppositeRelationshipResolution, disconnectRelationshipsResolution };
        return markerResolutions;
    }

}
