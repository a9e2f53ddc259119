/*
 * Holds one core being refactored and, when the core is open, the editor that shows it. Changes
 * are queued as commands in three lists: commit, reference update and side effect. Each editing
 * command either writes the model directly or, when an editor is present, appends an EMF
 * SetCommand to the shared compound command. persist later runs that compound command on the
 * editor's command stack and schedules a save, or else stores the core through the persistence
 * provider. The provider and root roles are flags set by callers, while the consumer role follows
 * from having queued update commands.
 */
package org.zenlevik.core.ui.refactoring;

import com.ibm.icu.text.MessageFormat;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectEList;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.forms.ICoreEditor;

/**
 * A <code>CoreParticipant</code> describes how the participant will alter a file.
 *
 * All participants must be one of the following:
 * <ul>
 * <li>provider - elements are in this file can be referenced by another file</li>
 * <li>consumer - elements in the file must alter a reference of another provider</li>
 * <li>refactoringRoot - the original refactoring element was contained in this file</li>
 * </ul>
 */
public class CoreParticipant {
	private ICoreEditor					editor;
	private Core						core;

	/**
	 * An index of -1 means the whole feature value is replaced by newValue. Any other index
	 * replaces one element of a multi-valued feature with newElementValue.
	 */
	private class EditingCommand implements Command{
		private EObject valueHolder;
		private EStructuralFeature feature;
		private Object newValue;
		private EObject newElementValue;
		/**
		 * -1 marks a single-value set; the list-element constructor stores a real position.
		 */
		private int index = -1;
		public EditingCommand() {};
		
		public EditingCommand(EObject valueHolder, EStructuralFeature feature, Object newValue) {
			this.valueHolder = valueHolder;
			this.feature = feature;
			this.newValue = newValue;
		}
		public EditingCommand(EObject valueHolder, EStructuralFeature feature, EObject newElementValue, int index) {
			this.valueHolder = valueHolder;
			this.feature = feature;
			this.newElementValue = newElementValue;
			this.index = index;
		}

		public void perform() throws CoreException {
			if(index == -1){
				// With an editor, the change is only queued, so it takes effect when persist runs
				// the compound command and stays undoable through the editor's stack.
				if(isEdited()){
					SetCommand command = new SetCommand(getEditor().getEditingDomain(), valueHolder, feature, newValue);
					compoundCommand.append(command);				
				}else{
					// Without an editor, the model object is changed at once.
					valueHolder.eSet(feature, newValue);
				}
			}else{
				if(!isEdited()){
					//EDGE CASE FOR DUPLICATE CONNECTIONS
					@SuppressWarnings("unchecked")
					EObjectEList<EObject> list = (EObjectEList<EObject>)valueHolder.eGet(feature, false);
					// Duplicates are removed first, so the stored index may no longer point at the
					// intended element and is looked up again below.
					RemoveDuplicatesList<EObject> duplicateCleaner = new RemoveDuplicatesList<EObject>(list);
					duplicateCleaner.removeDuplicates();
					//TRY TO FIND THE ACTUAL REPLACE INDEX. THE INDEX COULD HAVE CHANGED BECAUSE OF THE DUPLICATE
					//REMOVAL
					int currentIndex = 0;
					// Elements are matched by equal getReference() values, not by identity. For
					// example, after [A, B, A] becomes [A, B], a new A2 with A's reference is
					// placed at index 0. Elements that are not ZenlevikElement never match.
					for(EObject i : list){
						if((i instanceof ZenlevikElement) && (newElementValue instanceof ZenlevikElement)){
							if(((ZenlevikElement)i).getReference().equals(((ZenlevikElement)newElementValue).getReference())){
								index = currentIndex;
								break;
							}
						}
						currentIndex++;
					}
					
					// currentIndex reaches the list size only when the loop found no matching
					// element to replace.
					if(currentIndex >= list.size()){
						throw new RuntimeException("Could not find an element to replace.");
					}else{
						((EObjectEList<EObject>)valueHolder.eGet(feature, false)).set(index , newElementValue);
					}
				}else{
					// The editor path keeps the index given at construction, because duplicates
					// are only cleaned on the direct path.
					SetCommand command = new SetCommand(getEditor().getEditingDomain(), valueHolder, feature, newElementValue, index);
					compoundCommand.append(command);
				}
			}
		}
	}

	/**
	 * Wraps an existing EObject list only to reuse its owner and feature settings while duplicates
	 * are removed from the wrapped list itself.
	 */
	public class RemoveDuplicatesList<E> extends EObjectEList<E> {

		private static final long serialVersionUID = 1L;
		EObjectEList<E> wrappedList;

		public RemoveDuplicatesList(EObjectEList<E> wrappedList) {
			// The element class, owning object and feature ID are copied from the wrapped list, so
			// the wrapper describes the same feature.
			super(wrappedList.data().getClass().getComponentType(), (InternalEObject)wrappedList.getEObject(), wrappedList.getFeatureID());
			this.wrappedList = wrappedList;
		}

		/**
		 * A LinkedHashSet keeps the first occurrence of each element in its original order. For
		 * example, [a, b, a, c] becomes [a, b, c] and the method returns true. A list with no
		 * duplicates, or a wrapper that is not unique, is left as is and returns false.
		 */
		public boolean removeDuplicates() {
			if (isUnique()) {
				Set<E> s = new LinkedHashSet<E>(wrappedList);
				if (s.size() == wrappedList.size()) {
					return false;
				}
				// removeAll with the list itself empties it before the unique elements are added
				// back in order.
				wrappedList.removeAll(wrappedList);
				for (E i : s) {
					wrappedList.add(i);
				}
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Behaves exactly like EditingCommand. The subtype only decides that it can join the
	 * side-effect list.
	 */
	public class SideEffectCommand extends EditingCommand{

		public SideEffectCommand() {
			super();
		}
		
		public SideEffectCommand(EObject valueHolder, EStructuralFeature feature, Object newValue){
			super(valueHolder, feature, newValue);
		}
		public SideEffectCommand(EObject valueHolder, EStructuralFeature feature, EObject newElementValue, int index) {
			super(valueHolder, feature, newElementValue, index);
		}
		
	}
	/**
	 * Behaves exactly like EditingCommand. Its type lets it join the update list, which also
	 * decides isConsumer.
	 */
	public class UpdateReferencesCommand extends EditingCommand{
		public UpdateReferencesCommand() {
			super();
		}
		public UpdateReferencesCommand(EObject valueHolder, EStructuralFeature feature, Object newValue){
			super(valueHolder, feature, newValue);
		}
		public UpdateReferencesCommand(EObject valueHolder, EStructuralFeature feature, EObject newElementValue, int index) {
			super(valueHolder, feature, newElementValue, index);
		}
		
	}
	/**
	 * Performs nothing. Adding one to the update list marks the participant as a consumer without
	 * editing the model.
	 */
	public class TouchCommand extends UpdateReferencesCommand{
		public TouchCommand() {
			super();
		}

		@Override
		public void perform() throws CoreException {
		
		}
	}
	/**
	 * Each list can be performed once, because CompositeCommand asserts it runs a single time.
	 */
	private CompositeCommand<CommitCommand> commitCommands = new CompositeCommand<CommitCommand>(CommitCommand.class, this);
	private CompositeCommand<UpdateReferencesCommand> updateReferenceCommands = new CompositeCommand<UpdateReferencesCommand>(UpdateReferencesCommand.class, this);
	private CompositeCommand<SideEffectCommand> sideEffectCommands = new CompositeCommand<SideEffectCommand>(SideEffectCommand.class, this);

	private boolean						provider;
	private boolean						refactoringRoot;
	/**
	 * Set by callers through setMoved; this class only stores it.
	 */
	private boolean						moved						= false;
	/**
	 * Recorded only by the editor-only constructor, from the editor's state before any command
	 * runs; the other constructors leave it false.
	 */
	private boolean						dirtyBeforeRefactoring		= false;
	private EditingDomain editingDomain = null;
	/**
	 * Shared by every editing command of this participant and executed as one unit in persist.
	 */
	private CompoundCommand compoundCommand = new CompoundCommand();


	/**
	 * The editor's model must be a Core; isDirty is read before any change is made, so it reflects
	 * the state before refactoring.
	 */
	CoreParticipant(ICoreEditor editor) {
		this((Core) editor.getModel());
		this.editor = editor;
		dirtyBeforeRefactoring = editor.isDirty();
	}

	/**
	 * This constructor does not record the editor's dirty state, so shouldSaveEditor and the save
	 * warning treat the editor as clean.
	 */
	CoreParticipant(ICoreEditor editor, CoreExtension core) {
		this(core);
		this.editor = editor;
	}

	/**
	 * Without an editor, isEdited is false and editing commands write the model directly.
	 */
	CoreParticipant(Core core) {
		this.core = core;
	}

	public Core getCore() {
		return core;
	}
	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	/**
	 * Must run after the commands are performed, since performing only queues SetCommands when an
	 * editor is present.
	 */
	public void persist() throws PersistenceException {
		if (isEdited()) {
			getEditor().getEditingDomain().getCommandStack().execute(compoundCommand);
			SaveEditorJob saveEditorJob = new SaveEditorJob(editor);
			IFile file = ReferenceAdapterUtils.toFile(this.getCore().getReference());
			// The save job is scheduled with the file's project as its rule, so it does not run
			// alongside other jobs holding that project.
			saveEditorJob.setRule(file.getProject());
			saveEditorJob.schedule();
		} else {
			PersistenceManager.getProvider().update(getCore());
		}
	}

	/**
	 * Returns true if this <code>CoreParticipant</code> is backed by an editor, in which case changes go through the editor's editing domain.
	 * @return true if an editor is associated with this participant.
	 */
	public boolean isEdited() {
		if(editor != null) return true;
		return false;
	}

	/**
	 * An editor that was already dirty, or that holds the refactoring root, is left for the user
	 * to save.
	 */
	public boolean shouldSaveEditor() {
		if (dirtyBeforeRefactoring || isRefactoringRoot()) {
			return false;
		}
		return true;
	}

	public ICoreEditor getEditor() {
		return editor;
	}

	/**
	 * Derived from the queued update commands, so it becomes true only after one is added.
	 */
	public boolean isConsumer() {
		return !updateReferenceCommands.isEmpty();
	}

	public boolean isProvider() {
		return provider;
	}

	public void setProvider(boolean provider) {
		this.provider = provider;
	}

	public boolean isRefactoringRoot() {
		return refactoringRoot;
	}

	public void setRefactoringRoot(boolean refactoringRoot) {
		this.refactoringRoot = refactoringRoot;
	}

	public boolean isCoreExtension() {
		return core instanceof CoreExtension;
	}

	public IZenlevikElement getContainedDescendant(IReference reference) {
		// The assertion rejects references outside this core. A core reference gives the core
		// itself; any other reference is looked up inside the core.
		Assert.isTrue(ModelUtils.contains(core.getReference(), reference), "<" + core.getReference() + "> must contain <" + reference + ">");
		if (reference instanceof ICoreReference) {
			return core;
		}
		return ReferenceAdapterUtils.getContainedElement(core, reference);
	}

	public boolean isMoved() {
		return moved;
	}

	public void setMoved(boolean moved) {
		this.moved = moved;
	}
	public CompositeCommand<CommitCommand> getCommitCommands() {
		return commitCommands;
	}
	public CompositeCommand<UpdateReferencesCommand> getUpdateReferenceCommands() {
		return updateReferenceCommands;
	}
	public CompositeCommand<SideEffectCommand> getSideEffectCommands() {
		return sideEffectCommands;
	}
	/**
	 * Without an editor the result is "". A CoreObjectEditor gets the warning only if it was dirty
	 * before refactoring, and any other editor always gets it.
	 */
	public String getSaveWarningMessage() {
		if (isEdited()) {
			String warningMessage = MessageFormat.format(Messages.CoreParticipant_mustManuallySave_0, new String[] { getEditor().getTitle() });
			if (getEditor() instanceof CoreObjectEditor) {
				if (dirtyBeforeRefactoring) {
					return warningMessage;
				} else {
					return "";
				}
			} else {
				return warningMessage;
			}
		}
		return ""; //$NON-NLS-1$
	}

}
