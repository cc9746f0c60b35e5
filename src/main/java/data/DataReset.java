package data;

import util.AppConfig;

/** Clears what the app holds for the user outside the database. */
public class DataReset {

    public void reset() {
        AppConfig.currentUserNumber = null;
        AppConfig.callerContextMessages.clear();
        AppConfig.callerLocations.clear();
    }
}
