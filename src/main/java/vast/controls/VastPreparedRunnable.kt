package vast.controls

import com.mopub.mobileads.VastVideoViewController

import androidx.media2.player.MediaPlayer

import java.util.concurrent.Executor

class VastPreparedRunnable(val player: MediaPlayer, val controller:VastVideoViewController, executor: Executor): Runnable
{
    override fun run()
    {
        // The player's duration is narrowed to Int here and again when calibrating the
        // progress bar.
        controller.externalViewabilitySessionManager.onVideoPrepared(controller.layout, player.duration.toInt())
        controller.apply {
            adjustSkipOffset()
            mediaPlayer.setPlayerVolume(1.0f)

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

            progressBarWidget.calibrateAndMakeVisible(player.duration.toInt(), showCloseButtonDelay)
            radialCountdownWidget.calibrateAndMakeVisible(showCloseButtonDelay)

            // Set last, after both widgets are calibrated with the same close-button delay.
            isCalibrationDone = true
        }


    }
}
