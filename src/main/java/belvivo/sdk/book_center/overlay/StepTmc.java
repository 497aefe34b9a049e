/*
 * Route-search traffic segment extended with the leg number that DriveRouteOverlay assigns to it.
 */
package belvivo.sdk.book_center.overlay;

import com.amap.api.services.route.TMC;

public class StepTmc extends TMC {

    private int step = 0;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

}
