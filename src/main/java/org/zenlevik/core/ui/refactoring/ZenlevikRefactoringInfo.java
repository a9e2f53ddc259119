package org.zenlevik.core.ui.refactoring;

/**
 * Marker for the information used to perform a refactoring.
 * 
 */
public interface ZenlevikRefactoringInfo {}
