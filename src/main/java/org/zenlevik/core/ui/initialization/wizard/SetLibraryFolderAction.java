/*
 * Records the folder chosen for a new library in the initialization data under "LOCATION", or
 * removes that value when no folder was chosen. Equality and hash code follow the folder's full
 * path, so a set of wizard actions keeps one action per folder and one for "no folder".
 */
package org.zenlevik.core.ui.initialization.wizard;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFolder;
import org.zenlevik.core.generation.initializer.ProjectInitializationData;

/**
 * Configures the location of a new Zenlevik library created via the
 * initialization wizard
 * @category Wizard
 */
public class SetLibraryFolderAction implements InitializationAction {

  private IFolder folder;

  public SetLibraryFolderAction(IFolder folder)
  {
    this.folder = folder;
  }

  @Override
  public String toString()
  {
    // The summary shows the workspace full path, while applyToModel stores the project-relative
    // one. Example: folder /app/lib gives "/app/lib" in this text and "lib" in the data.
    if (folder == null) return ""; //$NON-NLS-1$
    String s = Messages.SetLibraryFolderAction_setLibraryLocationAction;
    return StringUtils.replace(s, "[PATH]", folder.getFullPath().toString()); //$NON-NLS-1$
  }

  public IFolder getFolder()
  {
    return folder;
  }

  @Override
  public void applyToModel(ProjectInitializationData model)
  {
    if (folder == null)
    {
      // A null folder clears any LOCATION value already in the data instead of storing a null.
      model.removeInitializationValue("LOCATION");

    }
    else
    {
      model.setInitializationValue(
        "LOCATION", folder.getProjectRelativePath().toString());
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof SetLibraryFolderAction)
    {
      IFolder other = ((SetLibraryFolderAction) obj).getFolder();
      // Two actions without a folder are equal; an action with a folder never equals one without.
      if (other == null || this.getFolder() == null)
      {
        return other == this.getFolder();
      }
      return other.getFullPath().equals(this.getFolder().getFullPath());
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    // a missing folder means "no library location" and is a valid state
    if (this.getFolder() == null)
    {
      return 0;
    }
    return this.getFolder().getFullPath().hashCode();
  }


  @Override
  public int displayPriority()
  {
    return 170;
  }

  @Override
  public String getSummaryTitle()
  {
    return Messages.InitializationSummaryPage_libraryFolderSummaryHeader;
  }
}
