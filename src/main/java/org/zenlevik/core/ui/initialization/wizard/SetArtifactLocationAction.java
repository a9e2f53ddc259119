/*
 * Moves predefined artifact types to a new folder by rewriting the folder of each matching type
 * mapping in the generation specifications held by the initialization data. It is an IQuietAction
 * whose text and title are empty strings.
 */
package org.zenlevik.core.ui.initialization.wizard;

import java.util.List;

import org.zenlevik.core.generation.initializer.ProjectInitializationData;
import org.zenlevik.integration.java.generation.specs.ArtifactTypeMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;
import org.zenlevik.ui.wizard.IQuietAction;

/**
 * Action to change the folder of predefined artifact types
 * @category Wizard
 */
public class SetArtifactLocationAction implements IQuietAction, InitializationAction {

  private String newLocation;
  private String[] ids;

  public SetArtifactLocationAction(String newLocation, String... ids)
  {
    this.newLocation = newLocation;
    this.ids = ids;
  }

  @Override
  public void applyToModel(ProjectInitializationData data)
  {
    // Expects a GenerationSpecifications under this key; the mappings are changed in place, so
    // later readers of that object see the new folder.
    GenerationSpecifications genSpecs = (GenerationSpecifications) data.getInitializationValue("GENERATION_SPECIFICATIONS");
    List<ArtifactTypeMapping> mappings = genSpecs.getTypeMappings();

    for (ArtifactTypeMapping mapping : mappings)
    {
      for (String id : ids)
      {
        // Once a mapping matches one of the ids it is updated and the inner loop stops, since a
        // mapping has a single type id.
        if (mapping.getArtifactTypeId().equals(id))
        {
          mapping.setFolder(newLocation);
          break;
        }
      }
    }
  };

  @Override
  public String toString()
  {
    return ""; //$NON-NLS-1$
  }

  @Override
  public int displayPriority()
  {
    return 150;
  }
  
	@Override
	public String getSummaryTitle()
	{
		return "";
	}
}
