package org.zenlevik.core.ui.refactoring;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the rename, move and copy refactorings: processors, changes, wizards and participants.
 * NLS fills each public static String field from the key of the same name in
 * org/zenlevik/core/ui/refactoring/messages.properties.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.zenlevik.core.ui.refactoring.messages"; //$NON-NLS-1$

	public static String ContainerExtensionRenameChange_RenameCoreExtension;
	public static String ContainerMoveChange_0;
	public static String CoreExtensionMoveChange_Name;
	public static String CoreExtensionRenameChange_RenameCoreExtension;
	public static String CoreMoveChange_0;
	public static String CoreParticipant_mustManuallySave_0;
	public static String CoreRenameChange_RenameXToY;
	public static String ElementRenameChange_RenameXToY;
	public static String FolderMoveChange_0;
	public static String FolderRenameChange_RenameXToY;
	public static String RefactoringContext_ERROR_INDEXING;
	public static String RefactoringUpdateValueStrategy_errorDialog_title;
	public static String SaveEditorJob_savingPrefix;
	public static String UpdateReferencesOnMovedDescendantChange_0;
	public static String UpdateReferencesOnZenlevikMoveChange_0;
	public static String UpdateReferencesOnZenlevikMoveChange_1;
	public static String UpdateReferencesOnZenlevikRenameChange_0;
	public static String UpdateReferencesOnZenlevikRenameChange_UpdateReferences;
	public static String VariableDeclarationRenameRefactoringParticipant_updateDerivedReferencesTo_0_inActionSteps;
	public static String VariableDeclarationRenameRefactoringParticipant_updateDerivedReferencesTo_0_in_1;
	public static String VariableDeclarationRenameRefactoringParticipant_updateReferencesToVariable_0;
	public static String ZenlevikMoveInfo_0;
	public static String ZenlevikMoveInfo_1;
	public static String ZenlevikMoveInfo_2;
	public static String ZenlevikMoveInfo_3;
	public static String ZenlevikMoveInfo_4;
	public static String ZenlevikMoveInfo_5;
	public static String ZenlevikMoveInfo_6;
	public static String ZenlevikMoveProcessor_2;
	public static String ZenlevikMoveProcessor_3;
	public static String ZenlevikMoveProcessor_4;
	public static String ZenlevikMoveProcessor_5;
	public static String ZenlevikMoveProcessor_commitChangesToWorkspace;
	public static String ZenlevikMoveProcessor_move0To1;
	public static String ZenlevikMoveProcessor_moving0To1;
	public static String ZenlevikMoveWizardPage_0;
	public static String ZenlevikRenameProcessor_CannotRenameWhenOpenForEditing;
	public static String ZenlevikRenameProcessor_CoreExtensionCannotBeRenamedDirectly;
	public static String ZenlevikRenameProcessor_CreatingCHangesToRename;
	public static String ZenlevikRenameProcessor_CreatingChange;
	public static String ZenlevikRenameProcessor_CreatingChangeToRenameFolder;
	public static String ZenlevikRenameProcessor_CreatingChangesToRenameExtension;
	public static String ZenlevikRenameProcessor_CreatingChangesToUpdateReference;
	public static String ZenlevikRenameProcessor_ElementHasNotBeenPersisted;
	public static String ZenlevikRenameProcessor_ElementNasNotBeenSet;
	public static String ZenlevikRenameProcessor_ElementToRenameHasNotBeenSet;
	public static String ZenlevikRenameProcessor_Name;
	public static String ZenlevikRenameProcessor_NeitherOldNorNewNameCanBeNull;
	public static String ZenlevikRenameProcessor_RenamingElement;
	public static String ZenlevikRenameProcessor_cannotRenameWhileEdited;
	public static String ZenlevikRenameProcessor_commitChangesToWorkspace;
	public static String ZenlevikRenameWizardPage_NewName;
	public static String ZenlevikRenameWizardPage_UpdateReferences;
	public static String ZenlevikRenameWizard_fileSaveErrorMessage;
	public static String ZenlevikRenameWizard_saveFilesDialog_prefixMessage;
	public static String ZenlevikRenameWizard_saveFilesDialog_title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
