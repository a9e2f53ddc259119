/*
 * Form editor for a DataType with an overview page and a code generation page. On save,
 * additionalSaveCommands walks the type's relationships and completes each half-linked pair by
 * setting the reverse relationship's own reverse back to this relationship. If the related type is
 * open in another editor, the change goes through that editor's editing domain and model and is
 * left unsaved there. Otherwise it runs on this editor's command stack and the related type is
 * saved at once.
 */
package org.zenlevik.designer.ui.datatype.editor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.designer.ui.DesignerObjectEditor;
import org.zenlevik.designer.ui.artifactdefinitions.ArtifactDefinitionsFormPage;
import org.zenlevik.designer.ui.datatype.Messages;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

public class DataTypeFormEditor extends DesignerObjectEditor implements ZenlevikUIConstants {

	@Override
	public DataType getModel() {
		return (DataType)super.getModel();
	}

	@Override
	protected void addPages() {
		OverviewPage overviewPage = new OverviewPage(this, "overviewPage", Messages.DataTypeFormEditor_overviewPageLabel); //$NON-NLS-1$
		addPage(overviewPage);

		ArtifactDefinitionsFormPage artifactDefsPage = new ArtifactDefinitionsFormPage(this, "generatedArtifactsPage",//$NON-NLS-1$
				Messages.DataTypeFormEditor_codeGenerationTitle, Messages.DataTypeFormEditor_domainObjectCodeGenerationTitle);
		artifactDefsPage.setHelpContextID("org.zenlevik.core.doc.H163"); //$NON-NLS-1$
		addPage(artifactDefsPage);
	}

	@Override
	public void additionalSaveCommands() throws CoreException {
		DataType dataType = getModel();
		// setup entered relationships
		for (Relationship rel : dataType.getRelationships()) {
			Relationship reverseRel = rel.getReverseRelationship();
			// Only relationships whose reverse exists and points nowhere are handled; a reverse
			// already linked to any relationship is left as it is.
			if (reverseRel != null && reverseRel.getReverseRelationship() == null) {
				try {
					setRelationshipForReverse(rel, reverseRel);
				}
				catch (PersistenceException pe) {
					// A failure on one relationship stops the loop and is reported to the caller.
					throw new CoreException(new Status(IStatus.ERROR, getSite().getPluginId(), pe.getMessage(), pe));
				}
			}
		}
	}
	
	private void setRelationshipForReverse(final Relationship rel, final Relationship reverseRel) throws PersistenceException {
		// The related type is the root core object that owns the reverse relationship.
		DataType relatedType = (DataType)reverseRel.getRootCore();
		
		EditingDomain relED = getEditingDomain();
		
		// If the related type is open in an editor, that editor's domain and model are used, so
		// the change shows there as an ordinary edit rather than being written behind its back.
		CoreObjectEditor editor = ZenlevikEditorUtils.getOpenedCoreObjectEditor(reverseRel.getRootCore().getReference());
		if (editor != null) {
			relED = editor.getEditingDomain();
			relatedType = (DataType)editor.getModel();
		}

		final DataType toEditType = relatedType;
		
		EnhancedChangeCommand syncCommand = new EnhancedChangeCommand(toEditType) {
			@Override
			protected void doExecute() {
				// toEditType may be an editor's model object rather than the object reverseRel
				// belongs to, so the relationship is looked up by name in toEditType.
				Relationship relationship = toEditType.getRelationship(reverseRel.getName());
				relationship.setReverseRelationship(rel);
			}
		};
		syncCommand.setLabel(Messages.DataTypeFormEditor_syncCommandLabel);
		relED.getCommandStack().execute(syncCommand);
		// An open editor keeps the change as unsaved; with no editor open, the related type is
		// saved immediately so the link is stored.
		if (editor == null) {
			relatedType.save();
		}
	}

}
