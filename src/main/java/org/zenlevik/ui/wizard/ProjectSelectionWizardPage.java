/*
 * Lets a wizard user pick one or more workspace projects from a filterable list, and marks the
 * page complete only while something is selected. The constructor fixes single or multiple
 * selection, and createControl builds the list. The page listens to its own list, so every
 * selection or default-selection event re-evaluates completion. Listeners that callers add are
 * kept until the list exists and are then attached alongside the page's own. Chosen projects are
 * read back through getSelectedProject or getSelectedProjects.
 */
package org.zenlevik.ui.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.eclipse.util.WorkspaceUtils;

public class ProjectSelectionWizardPage extends WizardPage implements SelectionListener, BrowserTrayContentProvider {
    /**
     * Holds a caller's listener added before createControl; only the latest such call is kept, and
     * it is attached when the list is built.
     */
    private SelectionListener selectionListener;

    private FilteredList projectList;

    private boolean multiSelect;

    public ProjectSelectionWizardPage() {
        this(false);
    }

    public ProjectSelectionWizardPage(boolean multiSelect) {
        super("Select Project"); //$NON-NLS-1$
        this.multiSelect = multiSelect;

        setTitle("Select Project");
        setMessage("Select the project to be used for scaffolding");

        // Starts incomplete so the wizard cannot advance until handleProjectSelection sees a
        // selection.
        setPageComplete(false);
    }

    @Override
    public void createControl(Composite parent) {
        Composite mainComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        mainComposite.setLayout(layout);

        projectList = createProjectListComposite(mainComposite);

        setControl(mainComposite);
        setPageComplete(false);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    protected IProject[] getProjects() {
        return WorkspaceUtils.getProjects(false);
    }

    protected FilteredList createProjectListComposite(Composite parent) {
        int flags = SWT.H_SCROLL |
                SWT.V_SCROLL |
                SWT.BORDER;

        // SWT.MULTI lets getSelectedProjects return several projects, while SWT.SINGLE limits the
        // list to one.
        flags |= multiSelect ? SWT.MULTI : SWT.SINGLE;

        // The three flags make filtering ignore case, allow duplicate labels and show every
        // element while the filter is empty.
        projectList =
                new FilteredList(parent,
                        flags,
                        WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider(),
                        true,
                        true,
                        true);
        projectList.setElements(getProjects());

        projectList.setLayoutData(new GridData(GridData.FILL_BOTH));

        // The page's own listener is added first, so completion is updated on every selection
        // event.
        projectList.addSelectionListener(this);
        if (selectionListener != null) {
            projectList.addSelectionListener(selectionListener);
        }

        return projectList;
    }

    protected FilteredList getProjectListComposite() {
        return projectList;
    }

    public void addSelectionListener(SelectionListener selectionListener) {
        if (projectList != null) {
            projectList.addSelectionListener(selectionListener);
        } else {
            this.selectionListener = selectionListener;
        }
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        handleProjectSelection(e);
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        handleProjectSelection(e);
    }

    protected void handleProjectSelection(SelectionEvent e) {
        // getSelectionIndex is -1 when nothing is selected, so clearing the selection disables the
        // page again.
        setPageComplete(projectList.getSelectionIndex() != -1);
    }

    public IProject getSelectedProject() {
        IProject selectedProject = null;
        if (projectList.getSelectionIndex() != -1) {
            // With multiple selection enabled, this returns only the first selected project.
            selectedProject = (IProject) projectList.getSelection()[0];
        }
        return selectedProject;
    }

    public List<IProject> getSelectedProjects() {
        List<IProject> selectedProjects = new ArrayList<>();
        // An empty selection yields an empty list rather than null.
        if (projectList.getSelectionIndex() != -1) {
            for (Object selected : projectList.getSelection()) {
                selectedProjects.add((IProject) selected);
            }
        }
        return selectedProjects;
    }

    @Override
    public String getBrowserTrayURL() {
        return "scaffolding1SelectProject.html"; //$NON-NLS-1$
    }
}
