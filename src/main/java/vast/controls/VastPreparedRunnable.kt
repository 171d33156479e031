package vast.controls

import com.mopub.mobileads.VastVideoViewController

import d.s.c.b1

import java.util.concurrent.Executor

class VastPreparedRunnable(val videoProgress: b1, val controller:VastVideoViewController, executor: Executor): Runnable
{
    override fun run()
    {
        // Duration from the progress object is narrowed to Int here and again when calibrating the
        // progress bar.
        controller.externalViewabilitySessionManager.onVideoPrepared(controller.layout, videoProgress.h().toInt())
        controller.apply {
            adjustSkipOffset()
            mediaPlayer.d0(1.0f)

            // A blurred last frame is only prepared when there is no companion ad and a disk media
            // file exists.
            if (vastCompanionAdConfig == null)
            {
                val lastVideoFrameBitmapUri = vastVideoConfig.diskMediaFileUrl
                if (lastVideoFrameBitmapUri != null)
                {
                    prepareBlurredLastVideoFrame(blurredLastVideoFrameImageView, lastVideoFrameBitmapUri)
                }
            }

            progressBarWidget.calibrateAndMakeVisible(videoProgress.h().toInt(), showCloseButtonDelay)
            radialCountdownWidget.calibrateAndMakeVisible(showCloseButtonDelay)

            // Set last, after both widgets are calibrated with the same close-button delay.
            isCalibrationDone = true
        }


    }
}
