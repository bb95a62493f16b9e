/*
 * Runnable that plays one loaded sound through the activity's SoundPool with the given left and
 * right volumes, at priority 1, with no loop and at normal rate.
 */
package cz.syvarex.bitcoinhunter;

public final class PlaySoundRunnable implements Runnable {
    final MainActivity activity;
    private final int soundId;
    private final float leftVolume, rightVolume;

    public PlaySoundRunnable(MainActivity activity, int soundId, float leftVolume, float rightVolume) {
        this.activity = activity;
        this.soundId = soundId;
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    @Override
    public void run() {
        activity.soundPool.play(this.soundId, this.leftVolume, this.rightVolume, 1, 0, 1.0f);
    }
}
