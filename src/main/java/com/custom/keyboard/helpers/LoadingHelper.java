/*
 * Shows a timed loading overlay: the constructor starts a countdown that fills the progress bar in
 * 20 ms steps and, when it finishes, calls hideLoading, which can also be called earlier.
 */
package com.custom.keyboard.helpers;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingHelper {
    RelativeLayout loadingContainerR;
    public ProgressBar progressBar;

    /**
     * Elapsed progress in milliseconds, raised by loadingTick on each timer tick.
     */
    int pStatus = 0;
    int loadingDuration = 3000;
    int loadingTick = 20; //in milliseconds

    CountDownTimer loadingTimer;


    public LoadingHelper(RelativeLayout loadingContainerR, ProgressBar progressBar){
        this.loadingContainerR = loadingContainerR;
        this.progressBar = progressBar;

        // Without both views no timer is created, so nothing hides the overlay automatically.
        if (this.progressBar == null || loadingContainerR==null){
            return ;
        }

        progressBar.setMax(loadingDuration);
        // An empty click listener makes the overlay consume taps, so views beneath it do not react
        // while loading.
        loadingContainerR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });

        loadingTimer = new CountDownTimer(loadingDuration, loadingTick) {
            @Override
            public void onTick(long l) {
                pStatus += loadingTick;
                // Keeps progress within the bar's maximum of 3000.
                if (pStatus<=loadingDuration) {
                    if (LoadingHelper.this.progressBar!=null)
                        LoadingHelper.this.progressBar.setProgress(pStatus);
                }
            }
            @Override
            public void onFinish() {
                hideLoading();
            }
        };
        loadingTimer.start();

    }

    public void hideLoading(){
        if (progressBar!=null)
            progressBar.setProgress(loadingDuration);
        if (loadingContainerR!=null) {
            loadingContainerR.setOnClickListener(null);
            loadingContainerR.setVisibility(View.GONE);
        }
    }

}
