/*
 * Holds the localized strings for the artifact definition UI. The static initializer has NLS fill
 * each public static String field from the entry with the same key in the bundle named by
 * BUNDLE_NAME. A field is therefore linked to its text by its exact name, and renaming a field or
 * a key breaks that link. The private constructor stops the class from being instantiated, since
 * it only holds static fields.
 */
package org.zenlevik.designer.ui.artifactdefinitions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  /**
   * Base name of the properties bundle, which sits in this package and is called messages.
   */
  private static final String BUNDLE_NAME = "org.zenlevik.designer.ui.artifactdefinitions.messages"; //$NON-NLS-1$
  
  public static String ArtifactDefinitionsFormPage_DESCRIPTION;
  public static String ArtifactDefinitionsFormPage_DESCRIPTION_FOR_PROJECT;
  public static String ArtifactDefinitionsFormPage_PERSISTENT_COLLECITON_TYPE;
  public static String ArtifactDefinitionsFormPage_SET_COLLECTION_TYPE;
  public static String ArtifactDefinitionsFormPage_TEMPLATE_FIELD_LABEL;
  public static String ArtifactDefinitionsFormPage_TEMPLATE_SECTION_DESCRIPTION;
  public static String ArtifactDefinitionsFormPage_TEMPLATE_SECTION_TITLE;
  public static String ArtifactDefinitionsFormPage_TEMPLATE_SELECT_PROJECT_BUTTON;
  public static String ArtifactDefinitionsFormPage_TITLE;
  public static String ArtifactDefinitionsTable_ALIAS_COLUMN_HEADER;
  public static String ArtifactDefinitionsTable_CATEGORIES_COLUMN_HEADER;
  public static String ArtifactDefinitionsTable_FILENAME_COLUMN_HEADER;
  public static String ArtifactDefinitionsTable_GENERATE_COLUMN_HEADER;
  public static String ArtifactDefinitionsTable_NAME_COLUMN_HEADER;
  public static String ArtifactDefinitionsTable_PACKAGE_COLUMN_HEADER;
  public static String ArtifactDefinitionsTable_PATH_COLUMN_HEADER;  
  
  public static String JETProjectSelectionDialog_CONFIRMATION;
  public static String JETProjectSelectionDialog_DESCRIPTION;
  public static String JETProjectSelectionDialog_ERROR_CHECKING_JET_NATURE;
  public static String JETProjectSelectionDialog_TITLE;
  /**
   * Passed to NLS.bind with the project name as the only argument, so its text can use a {0}
   * placeholder.
   */
  public static String JETProjectSelectionDialog_WARNING_NOT_JET;
  
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {}
}
