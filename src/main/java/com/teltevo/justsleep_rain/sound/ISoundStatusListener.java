/*
 * Callbacks for sound start, sound stop and a forced service unbind.
 */
package com.teltevo.justsleep_rain.sound;

public interface ISoundStatusListener {
    void onSoundStarted();

    void onSoundStopped();

    void onForceUnbindService();
}
