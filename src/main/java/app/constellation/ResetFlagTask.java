/*
 * Runnable that clears the active flag on an EclipseTrainer.
 */
package app.constellation;

public final class ResetFlagTask implements Runnable {
    public final int index;
    public final EclipseTrainer owner;

    public ResetFlagTask(EclipseTrainer trainer, int i) {
        this.index = i;
        this.owner = trainer;
    }

    @Override
    public final void run() {
        // Every case, including default, sets active to false, so index has no effect on the
        // result.
        switch (this.index) {
            case 0:
                this.owner.active = false;
                break;
            case 1:
                this.owner.active = false;
                break;
            case 2:
                this.owner.active = false;
                break;
            case 3:
                this.owner.active = false;
                break;
            case 4:
                this.owner.active = false;
                return;
            default:
                this.owner.active = false;
                return;
        }
    }
}
