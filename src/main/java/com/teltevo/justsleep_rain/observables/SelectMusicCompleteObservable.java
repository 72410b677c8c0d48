/*
 * Lazily created, process-wide observable that observers register with to learn that a music
 * selection has finished; it carries no data.
 */
package com.teltevo.justsleep_rain.observables;

import java.util.Observable;

public class SelectMusicCompleteObservable extends Observable {
    //region << VARIABLES >>
    private static SelectMusicCompleteObservable instance = null;
    //endregion

    //region << CONSTRUCTORS >>
    private SelectMusicCompleteObservable() {
    }
    //endregion

    //region << GETTERS >>
    public static SelectMusicCompleteObservable getInstance() {
        if (instance == null) {
            instance = new SelectMusicCompleteObservable();
        }
        return instance;
    }
    //endregion

    //region << PUBLIC METHODS >>
    @Override
    public void setChanged(){
        // Marking the change and broadcasting in one call means a single setChanged() reaches
        // every observer, whose update receives a null argument.
        super.setChanged();
        this.notifyObservers();
    }
    //endregion
}
