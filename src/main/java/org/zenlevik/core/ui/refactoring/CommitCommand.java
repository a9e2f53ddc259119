/*
 * Marker type for commands placed in a participant's commit list.
 */
package org.zenlevik.core.ui.refactoring;

public interface CommitCommand extends Command{}
