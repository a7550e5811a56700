package com.galvetix.combustionanalyzer.msgbuilder;

/**
 * Orders a reading's 3-bit status flags by how much they matter: the lower the priority number,
 * the more it matters. A sensor fault (1, 2) outranks a value out of range (3), which outranks a
 * value not computed (4); a good reading (0) matters least. statusFlagForPriority is the inverse.
 */
public class ReadingStatus {
    private static final int[] FLAGS_BY_PRIORITY = {1, 2, 3, 4, 0};

    /** Unknown flags rank after all the known ones. */
    public static int flagPriorityStatus(int flag) {
        for (int priority = 0; priority < FLAGS_BY_PRIORITY.length; priority++) {
            if (FLAGS_BY_PRIORITY[priority] == flag) {
                return priority;
            }
        }
        return FLAGS_BY_PRIORITY.length;
    }

    /** An unknown priority gives 0, the good reading. */
    public static int statusFlagForPriority(int priority) {
        return priority >= 0 && priority < FLAGS_BY_PRIORITY.length ? FLAGS_BY_PRIORITY[priority] : 0;
    }
}
