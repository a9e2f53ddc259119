package org.zenlevik.ui.wizard;

/**
 * This interface groups together the different operations that should be performed
 * by a regular Wizard action.
 */
public interface WizardAction {

    /**
     * Ordering values for displayPriority. The gaps leave room for new values in between.
     */
    int P100 = 100;

    int P101 = 101;

    int P102 = 102;

    int P103 = 103;

    int P110 = 110;

    int P120 = 120;

    int P130 = 130;

    int P140 = 140;

    int P150 = 150;

    int P160 = 160;

    int P165 = 165;

    int P170 = 170;

    int P175 = 175;

    /**
     * Line separator placed between summary entries, which may be rendered as HTML.
     */
    String SUMMARY_NEWLINE = "<br>"; //$NON-NLS-1$

    /**
     * Return an integer representing where this action should appear in a list
     * of other actions.
     *
     * @return Integer Priority
     */
    int displayPriority();

    /**
     * Return title to be displayed in the Summary page.
     *
     * @return Summary title content
     */
    String getSummaryTitle();
}
