/*
 * Eclipse LTK rename processor for model elements, cores, containers and folders. When reference
 * updating is enabled, it also builds changes that rewrite references from the old reference to
 * the new one in consuming cores and in their core extensions. The ZenlevikRenameInfo carries the
 * old reference, the new name and the element. The RenameRefactoringContext is created once in the
 * constructor and passed to every change built here. That context is acted on only by the extra
 * change returned from postCreateChange, whose perform calls context.perform(). The framework
 * calls checkInitialConditions first, which populates the info's element through the context.
 * createChange, the participant loading and the consumer lookups all depend on that element being
 * set.
 */
package org.zenlevik.core.ui.refactoring.rename;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.ParticipantManager;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameArguments;
import org.eclipse.ltk.core.refactoring.participants.RenameParticipant;
import org.eclipse.ltk.core.refactoring.participants.RenameProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.ui.refactoring.Messages;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.ui.util.EclipseUIUtils;

public class ZenlevikRenameProcessor extends RenameProcessor {

    /**
     * Shared with the wizard and its page. This processor reads the element, the names, the
     * feature and the renamed and update-references flags from it.
     */
    private final ZenlevikRenameInfo info;
    /**
     * Built once per processor. Every rename and update change, plus the final commit change,
     * receive this same instance.
     */
    private final RenameRefactoringContext context;
    /**
     * Null when the processor is constructed on a thread without a display. In that case it is
     * passed as null to the context and to the editor checks in checkInitialConditions.
     */
    private final IWorkbenchWindow activeWorkbenchWindow;

    public ZenlevikRenameProcessor(ZenlevikRenameInfo renameInfo) {
        info = renameInfo;

        // there is no display when not running on a UI thread
        if (Display.findDisplay(Thread.currentThread()) == null) {
            // Display.findDisplay returns null for a thread that owns no display, so the workbench
            // window is looked up only on the UI thread.
            activeWorkbenchWindow = null;
        } else {
            activeWorkbenchWindow = EclipseUIUtils.getActiveWorkbenchWindow();
        }
        // The local references are taken from the info as they are at construction time, along
        // with the info itself.
        context = new RenameRefactoringContext(activeWorkbenchWindow, renameInfo.getLocalReferences(), info);
    }

    /**
     * Creates a set of {@link ICoreReference}s on the cores that will be affected by the rename of the passed {@link ZenlevikRenameInfo}. The set
     * will contain a core reference for each of the cores in which the name may be updated.
     * <p>
     * The search provider is used to find the consumers of the renamed element and its descendants.
     *
     * @param renameInfo - a populated instance of the {@link ZenlevikRenameInfo}. <code>null</code> is not permitted.
     * @return - the set of {@link ICoreReference}s of the affected cores.
     */
    public static Set<ICoreReference> getConsumerCoreReferences(ZenlevikRenameInfo renameInfo) {
        // Reads the element from the info, which asserts that populate or setZenlevikElement has
        // already run.
        return getConsumerCoreReferences(renameInfo.getZenlevikElement(), renameInfo.getOldReference());
    }

    /**
     * Get all the cores that may be impacted by the rename of the given {@link IZenlevikElement}
     *
     * @param element - the {@link IZenlevikElement} being renamed
     * @return {Set<ICoreReference>} of all cores that may be impacted by the rename.
     */
    public static Set<ICoreReference> getConsumerCoreReferences(IZenlevikElement element, IReference oldReference) {
        // The search provider returns references that consume the old reference or any of its
        // descendants. These are then reduced to distinct cores outside the renamed element's own
        // core.
        Collection<IReference> references = PersistenceManager.getProvider().getSearchProvider().findConsumersOfDescendants(oldReference);
        return getParticipatingConsumers(element, oldReference, references);
    }

    /**
     * Maps each consuming reference to its containing core and collects the cores into a HashSet,
     * so several references in one core count once. For example, references in cores X, X and Y,
     * where Y holds a renamed plain element, give {X}.
     */
    public static Set<ICoreReference> getParticipatingConsumers(IZenlevikElement element, IReference oldReference, Collection<IReference> references) {
        Set<ICoreReference> coreRefs = new HashSet<>();

        for (IReference reference : references) {
            ICoreReference coreRef = reference.getContainingCore();
            // we need to handle a name change for a folder or core
            if (element instanceof Core || element instanceof Container) {
                // For a Core or Container, a consumer core is dropped when the old reference's
                // containing core is its ancestor according to isAncestor. Otherwise it is kept.
                if (!oldReference.getContainingCore().isAncestor(coreRef)) {
                    coreRefs.add(coreRef);
                }
            } else if (element instanceof IZenlevikElement && !oldReference.getContainingCore().equals(coreRef)) {
                coreRefs.add(coreRef);
            }
        }
        return coreRefs;
    }

    @Override
    public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {

        // This will occur when JDT refactoring is invoked
        if (info.isRenamed()) {
            try {
                // When the info is marked renamed, the feature already holds the new value. The
                // old name is written back with EMF notification delivery turned off so no
                // listener sees the change, and the finally block turns delivery back on even if
                // eSet throws.
                info.getEObject().eSetDeliver(false);
                info.getEObject().eSet(info.getFeature(), info.getOldName());
                // Clearing the flag makes populate below resolve the refactoring root from the old
                // reference instead of the new one.
                info.setRenamed(false);
            } finally {
                info.getEObject().eSetDeliver(true);
            }
        }

        // populate the zenlevik element from the refactoring context
        info.populate(context);

        // All checks after populate can call getZenlevikElement, because populate has just set the
        // element.
        RefactoringStatus status = new RefactoringStatus();

        // The checks form one else-if chain, so at most one fatal error is reported. Elements
        // matching none of the kinds get an OK status.
        if (info == null) {
            status.addFatalError(Messages.ZenlevikRenameProcessor_ElementNasNotBeenSet);
        } else if (info.getZenlevikElement() == null) {
            status.addFatalError(Messages.ZenlevikRenameProcessor_ElementToRenameHasNotBeenSet);
        } else if (info.getOldName() == null) {
            status.addFatalError(NLS.bind(Messages.ZenlevikRenameProcessor_NeitherOldNorNewNameCanBeNull,
                    new String[] {info.getZenlevikElement().getDisplayString() }));
        } else if (info.getZenlevikElement() instanceof CoreExtension) {
            // A core extension is never renamed on its own. Its rename change is built only inside
            // createCoreRenameChanges or createContainerRenameChanges, when its core is renamed.
            status.addFatalError(Messages.ZenlevikRenameProcessor_CoreExtensionCannotBeRenamedDirectly);
        } else if (info.getZenlevikElement() instanceof Container) {
            // Container is tested before Core, so an element of both kinds gets the container
            // check and message. The element's reference is cast to ICoreReference for the editor
            // lookup.
            if (ZenlevikEditorUtils.isBeingEdited(activeWorkbenchWindow, (ICoreReference) info.getZenlevikElement().getReference(), true)) {
                status.addFatalError(NLS.bind(Messages.ZenlevikRenameProcessor_cannotRenameWhileEdited, info.getZenlevikElement().getDisplayString()));
            }
        } else if (info.getZenlevikElement() instanceof Core) {
            if (ZenlevikEditorUtils.isBeingEdited(activeWorkbenchWindow, (ICoreReference) info.getZenlevikElement().getReference(), false)) {
                status.addFatalError(NLS.bind(Messages.ZenlevikRenameProcessor_CannotRenameWhenOpenForEditing, info.getZenlevikElement().getDisplayString()));
            }
        }
        return status;
    }

    @Override
    public RefactoringStatus checkFinalConditions(IProgressMonitor pm, CheckConditionsContext context) throws CoreException,
    OperationCanceledException {
        RefactoringStatus status = new RefactoringStatus();
        // a folder is not required to be persisted
        if (!CommonZenlevikTypes.FOLDER.equals(info.getCore().getZenlevikType()) && (info.getEObject().eResource() == null)) {
            status.addFatalError(NLS.bind(Messages.ZenlevikRenameProcessor_ElementHasNotBeenPersisted, info.getZenlevikElement().getDisplayString()));
        } else if (info.getNewName() == null) {
            status.addFatalError(NLS.bind(Messages.ZenlevikRenameProcessor_NeitherOldNorNewNameCanBeNull, info.getZenlevikElement().getDisplayString()));
        }
        return status;
    }

    /**
     * Appends a rename change to the composite change for the renamed {@link IZenlevikElement} with any corresponding
     * {@link UpdateReferencesOnZenlevikRenameChange}.
     *
     * @param pm A progress monitor to report progress and respond to cancelation.
     * @return A {@link CompositeChange} describing the changes made by this processor for the associated refactoring
     */
    @Override
    public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
        // getTotalWork gives 2, or 4 when references are updated. Each builder below reports one
        // unit per change it creates, however many consumers or extensions there are.
        pm.beginTask(Messages.ZenlevikRenameProcessor_CreatingChange, getTotalWork());
        try {
            String changeMessage = NLS.bind(Messages.ZenlevikRenameProcessor_RenamingElement, info.getOldName(), info.getNewName());
            CompositeChange change = new CompositeChange(changeMessage);
            // The order of the instanceof tests picks the branch: Folder, then Container, then
            // Core, then any other element. A null element matches none, and the composite stays
            // empty.
            if (info.getZenlevikElement() instanceof Folder) {
                createModelPackageRenameChange(change, pm);
            } else if (info.getZenlevikElement() instanceof Container) {
                createContainerRenameChanges(change, pm);
            } else if (info.getZenlevikElement() instanceof Core) {
                createCoreRenameChanges(change, pm);
            } else if (info.getZenlevikElement() instanceof IZenlevikElement) {
                createElementRenameChanges(change, pm);
            }
            return change;
        } finally {
            pm.done();
        }
    }

    /**
     * A folder rename adds the folder change followed by the consumer reference updates. No
     * extension rename changes are built for this kind.
     */
    private void createModelPackageRenameChange(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
        pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangeToRenameFolder, info.getCore().getDisplayString()));
        pm.worked(1);

        change.add(new ModelPackageRenameChange(info, context));
        createUpdateReferencesChangesOnElementOrCoreRename(change, pm);
    }

    /**
     * Adds the container rename, then the consumer reference updates, then one
     * ContainerExtensionRenameChange per extension of the core. An extension whose change throws
     * during construction is skipped, and the loop goes on with the next one.
     */
    private void createContainerRenameChanges(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
        // Create the rename change for the container
        pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingCHangesToRename, info.getCore().getDisplayString()));
        pm.worked(1);

        change.add(new ContainerRenameChange(info, context));
        createUpdateReferencesChangesOnElementOrCoreRename(change, pm);

        for (CoreExtension coreExtension : info.getCore().getExtensions(true)) {
            pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToRenameExtension, coreExtension.getDisplayString()));
            pm.worked(1);

            ContainerExtensionRenameChange coreExtensionRenameChange;
            try {
                coreExtensionRenameChange = new ContainerExtensionRenameChange(info, coreExtension.getReference(), context);
            } catch (Exception e) {
                //TODO log exception!!
                continue;
            }

            change.add(coreExtensionRenameChange);
        }
    }

    /**
     * Same sequence as the container path but with CoreExtensionRenameChange. It is followed by
     * update changes inside the renamed core's own extensions, so references held there are
     * rewritten as well.
     */
    private void createCoreRenameChanges(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
        // Create the rename change for the existing core
        pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingCHangesToRename, info.getCore().getDisplayString()));
        pm.worked(1);

        change.add(new CoreRenameChange(info, context));
        createUpdateReferencesChangesOnElementOrCoreRename(change, pm);

        for (CoreExtension coreExtension : info.getCore().getExtensions(true)) {
            pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToRenameExtension, coreExtension.getDisplayString()));
            pm.worked(1);

            CoreExtensionRenameChange coreExtensionRenameChange;
            try {
                coreExtensionRenameChange = new CoreExtensionRenameChange(info, coreExtension.getReference(), context);
            } catch (Exception e) {
                //TODO log exception!!
                continue;
            }

            change.add(coreExtensionRenameChange);
        }

        // rename all extension reference changes for updates
        createUpdateReferenceChangesForCoreExtensions(info.getCore(), change, pm);
    }

    /**
     * Adds nothing when reference updating is off. For each consumer core it adds one update
     * change from the old reference to the new one, then one per extension of that core, reached
     * by dereferencing the core reference. For example, two consumer cores with one extension each
     * give four update changes. getNewReference asserts that a new name was set.
     */
    private void createUpdateReferencesChangesOnElementOrCoreRename(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
        if (info.isUpdateReferences()) {
            Set<ICoreReference> coreRefs = getConsumerCoreReferences(info);
            for (ICoreReference coreRef : coreRefs) {
                pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToUpdateReference, new String[] {
                        info.getOldReference().getId(), coreRef.getDisplayPath() }));
                pm.worked(1);

                UpdateReferencesOnRenameInfo updateRefInfo = new UpdateReferencesOnRenameInfo(coreRef, info.getOldReference(),
                        info.getNewReference());
                UpdateReferencesOnZenlevikRenameChange updateChange;
                try {
                    updateChange = new UpdateReferencesOnZenlevikRenameChange(updateRefInfo, context);
                } catch (Exception e) {
                    //TODO log exception!!
                    continue;
                }

                change.add(updateChange);

                // Rename all extension reference for updates
                createUpdateReferenceChangesForCoreExtensions(coreRef.dereference(), change, pm);
            }
        }
    }

    /**
     * Builds one update change per extension of the given core. Each targets the extension's own
     * core reference with the same old-to-new mapping. A change that fails to construct is
     * skipped.
     */
    private void createUpdateReferenceChangesForCoreExtensions(Core core, CompositeChange change, IProgressMonitor pm) throws PersistenceException {
        for (CoreExtension coreExtension : core.getExtensions(true)) {
            ICoreReference coreRef = coreExtension.getReference();
            pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToUpdateReference, new String[] {
                    info.getOldReference().getId(), coreRef.getDisplayPath() }));
            pm.worked(1);

            UpdateReferencesOnRenameInfo updateRefInfo = new UpdateReferencesOnRenameInfo(coreRef, info.getOldReference(),
                    info.getNewReference());
            UpdateReferencesOnZenlevikRenameChange updateChange;
            try {
                updateChange = new UpdateReferencesOnZenlevikRenameChange(updateRefInfo, context);
            } catch (Exception e) {
                //TODO log exception!!
                continue;
            }

            change.add(updateChange);
        }
    }

    /**
     * A plain element gets one ElementRenameChange followed by the consumer updates. No extensions
     * are involved.
     */
    private void createElementRenameChanges(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
        pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingCHangesToRename, info.getOldName()));
        pm.worked(1);

        change.add(new ElementRenameChange(info, context));
        createUpdateReferencesChangesOnElementOrCoreRename(change, pm);
    }

    /**
     * A fixed estimate: 2 for the rename itself, plus 2 when references are updated. It does not
     * grow with the number of consumers or extensions found.
     */
    private int getTotalWork() {

        // IZenlevikElement rename change
        int total = 2;

        if (info.isUpdateReferences()) {
            // UpdateReferencesOnZenlevikRenameChange
            total += 2;
        }

        return total;
    }

    @Override
    public Object[] getElements() {
        // The populated element is the single element this processor reports as being renamed.
        return new Object[] { info.getZenlevikElement() };
    }

    @Override
    public String getIdentifier() {
        // The fully qualified class name serves as the processor's identifier.
        return getClass().getName();
    }

    @Override
    public String getProcessorName() {
        IZenlevikElement zenlevikElement = info.getZenlevikElement();
        // The element's type key is looked up in ModelMessages for a readable type name. That name
        // and the element's display string are bound into the processor name.
        return NLS.bind(Messages.ZenlevikRenameProcessor_Name, ModelMessages.getString(zenlevikElement.getZenlevikType()),
                zenlevikElement.getDisplayString());
    }

    @Override
    public boolean isApplicable() throws CoreException {
        return true; // TODO: We should really check the feature and do it polymorphically
    }

    @Override
    public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
        // Participants receive the element, the new name and the update-references flag. The empty
        // array passes no affected natures.
        RenameParticipant[] renameParticipants = ParticipantManager.loadRenameParticipants(status, this, info.getZenlevikElement(),
                new RenameArguments(info.getNewName(), info.isUpdateReferences()), new String[] {}, sharedParticipants);
        return renameParticipants;
    }

    public RenameRefactoringContext getContext() {
        // Returns the same context instance that every change built here received.
        return context;
    }

    @Override
    public Change postCreateChange(Change[] participantChanges, IProgressMonitor pm) throws CoreException, OperationCanceledException {
        // LTK appends this change after the processor's and the participants' changes, so its
        // perform calls context.perform() only after they have run. Returning null from perform
        // means this step provides no undo change.
        Change change = new Change() {
            @Override
            public Object getModifiedElement() {
                // Reports the renamed element's core as the modified element.
                return info.getCore();
            }

            @Override
            public String getName() {
                return Messages.ZenlevikRenameProcessor_commitChangesToWorkspace;
            }

            @Override
            public void initializeValidationData(IProgressMonitor pm) {
            }

            @Override
            public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
                // No validation data is kept, so this change always reports an OK status.
                return new RefactoringStatus();
            }

            @Override
            public Change perform(IProgressMonitor pm) throws CoreException {
                context.perform();
                return null;
            }
        };
        return change;
    }
}
