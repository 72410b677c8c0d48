/*
 * Keeps one lazily created, process-wide observable holding the alarm's remaining milliseconds and
 * pushes every new value to registered observers.
 */
package com.teltevo.justsleep_rain.observables;

import java.util.Observable;

public class AlarmObservable extends Observable {

    //region << VARIABLES >>
    private static AlarmObservable instance = null;
    private long mRemainMilis = 0;
    //endregion

    //region << CONSTRUCTORS >>
    private AlarmObservable() {
    }
    //endregion

    //region << GETTERS >>
    public static AlarmObservable getInstance() {
        if (instance == null) {
            instance = new AlarmObservable();
        }
        return instance;
    }

    public long getRemainMilis() {
        return mRemainMilis;
    }
    //endregion

    //region << PUBLIC METHODS >>
    public void setChanged(long remainMilis) {
        this.mRemainMilis = remainMilis;
        // java.util.Observable skips notifyObservers unless setChanged() ran first; the count goes
        // out as the argument, so an observer receives, say, 42000L directly.
        this.setChanged();
        this.notifyObservers(remainMilis);
    }
    //endregion


}
