package com.jalvavan.guangsuimenew.ime.keyboard;

/**
 * Commits the pending letter when the cycle delay expires
 */
class PathResetTask implements Runnable {
    final EnglishNinePathKeyboard owner;

    PathResetTask(EnglishNinePathKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs when the 1000 ms delay ends with no further press on the same key, and commits the
        // pending letter.
        owner.commitPendingText();
    }
}
