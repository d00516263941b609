package com.garratec.android;

/**
 * Runs one of two actions on the activity: mode 0 filters the catalog by the given genre,
 * any other mode opens the details of the given title.
 */
public final class ActivityTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String text;

    public ActivityTask(MainActivity activity, String text, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    /**
     * Mode 0 assigns genreFilter before showCatalog runs. Every other mode passes text to
     * showDetails as the title to open.
     */
    @Override
    public final void run() {
        int mode = this.mode;
        String value = text;
        MainActivity self = activity;
        switch (mode) {
            case 0: {
                self.genreFilter = value;
                self.showCatalog("");
                return;
            }
            default: {
                self.showDetails(value);
                return;
            }
        }
    }
}
