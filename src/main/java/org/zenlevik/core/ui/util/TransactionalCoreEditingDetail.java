package org.zenlevik.core.ui.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.RunnableWithResult;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

/**
 * A editing detail that provides transactional edition of the artifact
 * 
 */
public class TransactionalCoreEditingDetail extends CoreEditingDetail {
	/**
	 * Editing domain to be used to shared changes between the core editor and the associated execution command
	 */
	private final TransactionalEditingDomain editingDomain;

	/**
	 * The opened editor flag.
	 */
	private final boolean editorOpen;

	/**
	 * Creates the editing detail with the target model as parameter
	 * 
	 * @param core
	 *            The target model
	 * @param editingDomain
	 *            The transactional editing domain used for the changes
	 */
	public TransactionalCoreEditingDetail(Core core, TransactionalEditingDomain editingDomain) {
		// This constructor always treats the editor as closed, so save writes whenever something
		// changed.
		super(core.getReference());
		super.setCore(core);
		this.editingDomain = editingDomain;
		this.editorOpen = false;
	}

	/**
	 * Creates the editing detail with the target element reference as parameter
	 * 
	 * @param reference
	 *            The target element reference
	 */
	public TransactionalCoreEditingDetail(IReference reference) {
		super(reference);
		CoreObjectEditor coreEditor = getEditor(reference);
		if (coreEditor != null) {
			// The open editor's domain is reused so that changes reach the editor's model. This
			// cast assumes that domain is transactional.
			editingDomain = (TransactionalEditingDomain) coreEditor.getEditingDomain();
			setCore(coreEditor.getModel());
			editorOpen = true;
		} else {
			editorOpen = false;
			editingDomain = (TransactionalEditingDomain) ModelUtils.createEditingDomain();
		}
	}

	@Override
	public boolean isCoreEditorOpen() {
		return editorOpen;
	}

	@Override
	public Core loadCore() throws CoreException {
		try {
			Core c = (Core) editingDomain.runExclusive(new RunnableWithResult.Impl<Core>() {
				@Override
				public void run() {
					try {
						// A load failure is passed out of the exclusive read, so the method throws
						// a CoreException. c.getExtensions() is called only to resolve proxies while
						// still inside the exclusive read.
						Core c = (Core) PersistenceManager.getProvider().load(getReference(), editingDomain.getResourceSet());
						if (c != null) {
							// Resolve proxies in extensions
							c.getExtensions();
							setResult(c);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			return c;
		} catch (Exception e) {
			IStatus s = new Status(IStatus.ERROR, "org.zenlevik.core.ui", Messages.CoreManipulator_ERROR_LOADING_RESOURCE, e);
			throw new CoreException(s);
		}
	}

	/**
	 * Returns the open editor that is editing the referenced element
	 * 
	 * @param reference
	 *            The {@link IReference} for which the editor will be searched
	 * @return An instance of CoreObjectEditor, or <code>null</code> if none is open
	 */
	private CoreObjectEditor getEditor(IReference reference) {
		return ZenlevikEditorUtils.getOpenedCoreObjectEditor(reference);
	}

	@Override
	public void executeCommand(EnhancedChangeCommand command) {
		editingDomain.getCommandStack().execute(command);
		// A command that changed nothing is undone at once, so it leaves no empty entry on the
		// undo stack and does not mark the detail as changed.
		if (!command.hasChanges()) {
			editingDomain.getCommandStack().undo();
		} else {
			setChanged(true);
		}
	}

	/**
	 * Execute pending model changes. This method can be called to force the execution of command that are pending for execution.
	 */
	private void executeCommands() {
		if (editingDomain.getCommandStack() != null && getCommands() != null && getCommands().size() > 0) {
			for (EnhancedChangeCommand command : getCommands())
				executeCommand(command);
			// The pending list is cleared only after every command has run. The commands must not
			// add to it while they run.
			getCommands().clear();
		}
	}

	@Override
	public void create(Core core, Container folder) throws PersistenceException {
		setCore(core.create(folder, editingDomain.getResourceSet()));
	}

	@Override
	public void save(boolean blocking) throws CoreException {
		executeCommands();
		// When an editor is open, a non-blocking save leaves writing to the editor's own save.
		// setChanged(false) still runs, so those changes are no longer tracked as pending here.
		if (isChanged() && (!editorOpen || blocking)) {
			getCore().save();
		}
		setChanged(false);
	}
}
