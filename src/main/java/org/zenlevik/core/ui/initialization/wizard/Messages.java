/*
 * Holds the localized texts for the wizard's actions and summary page as public static String
 * fields. The static initializer calls NLS.initializeMessages, which fills each field from the key
 * of the same name in the messages bundle for the current locale. Several texts carry placeholders
 * such as [PATH], [CATEGORY] and [PROJECT_NAME], which callers fill in with StringUtils.replace.
 */
package org.zenlevik.core.ui.initialization.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Retrieves messages based on preferred locale from message bundle.
 * @category Messages
 */
public class Messages extends NLS {
  /**
   * Base name of the properties bundle; each field name must match a key in it, so renaming a
   * field means renaming its key as well.
   */
  private static final String BUNDLE_NAME = "org.zenlevik.core.ui.initialization.wizard.messages"; //$NON-NLS-1$
  
  public static String AddArtifactCategoryAction_categoryGenerationAction;
  public static String AddArtifactCategoryAction_categoryGenerationDisabledAction;
  public static String AddArtifactCategoryAction_errorDisablingCategoryGenerationMessage;
  public static String AddBuildersAction_addBuildersSummaryHeader;
  public static String AddBuildersAction_addBuildersSummaryMessage;
  public static String AddClasspathContainersAction_addClasspathContainersAction;
  public static String AddClasspathEntryAction_addClassPathEntryAction;
  public static String AddNatureAction_naturesTitle;
  public static String AddNatureAction_springNatureAction;
  public static String AddSpringDSLSupportAction_springDSLAction;
  public static String AddStaticWebContentAction_staticWebContentAction;
  public static String CreateFolderAction_createFolderAction;
  public static String InitializationSummaryPage_classpathContainersSummaryHeader;
  public static String InitializationSummaryPage_codeGenCategoriesSummaryHeader;
  public static String InitializationSummaryPage_dependenciesSummaryHeader;
  public static String InitializationSummaryPage_dependenciesSummaryMavenHeader;
  public static String InitializationSummaryPage_libraryFolderSummaryHeader;
  public static String InitializationSummaryPage_newClasspathEntriesSummaryHeader;
  public static String InitializationSummaryPage_newFoldersSummaryHeader;
  public static String InitializationSummaryPage_springDSLSummaryHeader;
  public static String InitializationSummaryPage_staticResourcesSummaryHeader;
  public static String InitializationSummaryPage_targetProjectsSummaryHeader;
  public static String SetLibraryFolderAction_setLibraryLocationAction;
  public static String SetTargetProjectAction_categoryCodeGenerationAction;
  public static String SetTargetProjectAction_currentProject;
  public static String ShowDSLAction_hideDSLMessage;
  public static String ShowDSLAction_showDSLMessage;
  
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * Private, so the class is used only through its static fields.
   */
  private Messages() {
  }
}
