/*
 * Loop that calls MainActivity.fadeStep after each pause for as long as fadeVisible stays true.
 */
package com.velvalin.scanissue;

class ProgressUpdater implements Runnable {
    final MainActivity activity;

    ProgressUpdater(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void run() {
        while (activity.fadeVisible) {
            try {
                // When adFlag is set, the first pause is 2000 ms and the flag is cleared, so later
                // steps pause 50 ms.
                if (activity.adFlag) {
                    Thread.sleep(2000);
                    activity.adFlag = false;
                } else {
                    Thread.sleep(50);
                }

                activity.fadeStep();

            } catch (InterruptedException e) {
                // An interrupt is only printed, and the loop keeps running while fadeVisible is
                // true.
                e.printStackTrace();
            }
        }

    }
}
